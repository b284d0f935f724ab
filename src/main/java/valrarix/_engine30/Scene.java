package valrarix._engine30;

/**
 * The scene a layer draws into.
 */
public final class Scene {}
