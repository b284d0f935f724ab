/*
 * Fills render layers with eight orbiting planets and a belt layer, a grid of asteroids, and a
 * sun. Each method first checks its group name and adds nothing if that group is present, so
 * repeat calls are harmless. Planets and sun also need the matching AsteroidScene show flag.
 * AsteroidScene removes a group by name before asking for a rebuild.
 */
package valrarix.asteroid;

import valrarix._engine30.Layer;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Vector3;

public class SceneFactory {

	public static void addPlanets(final Layer layer) {

		// All nine objects share the group "planet", so removing that group also removes the belt
		// layer.
		if ((AsteroidScene.showPlanets == true) && (layer.count("planet") == 0)) {
			
			Planet planet;
			
			planet = new Planet();
			planet.mesh = "planet";
			planet.texture = "p_desert";
			planet.scale.set(0.75f, 0.75f, 0.75f);
			planet.orbitRadius = 50.0f;
			planet.orbitPeriod = 5400.0f;
			planet.orbitPhase = 0.0f;
			planet.shininess = 0.0f;
			planet.spinRate = 15.0f;
			planet.groupName = "planet";
			layer.add(planet);
			
			planet = new Planet();
			planet.mesh = "planet";
			planet.texture = "p_redrock";
			planet.scale.set(1.0f, 1.0f, 1.0f);
			planet.orbitRadius = 70.0f;
			planet.orbitPeriod = 10800.0f;
			planet.orbitPhase = 0.25f;
			planet.shininess = 0.0f;
			planet.spinRate = 45.0f;
			planet.groupName = "planet";
			layer.add(planet);
			
			planet = new Planet();
			planet.mesh = "planet";
			planet.texture = "p_terra";
			planet.scale.set(2.0f, 2.0f, 2.0f);
			planet.orbitRadius = 90.0f;
			planet.orbitPeriod = 21600.0f;
			planet.orbitPhase = 0.5f;
			planet.shininess = 0.0f;
			planet.spinRate = 60.0f;
			planet.groupName = "planet";
			layer.add(planet);

			planet = new Planet();
			planet.mesh = "planet";
			planet.texture = "p_desert";
			planet.scale.set(1.5f, 1.5f, 1.5f);
			planet.orbitRadius = 140.0f;
			planet.orbitPeriod = 5400.0f;
			planet.orbitPhase = 0.33f;
			planet.shininess = 0.0f;
			planet.spinRate = 25.0f;
			planet.groupName = "planet";
			layer.add(planet);
			
			planet = new Planet();
			planet.mesh = "planet";
			planet.texture = "p_greengas";
			planet.scale.set(4.0f, 4.0f, 4.0f);
			planet.orbitRadius = 385.0f;
			planet.orbitPeriod = 10800.0f;
			planet.orbitPhase = 0.55f;
			planet.shininess = 0.0f;
			planet.spinRate = 75.0f;
			planet.groupName = "planet";
			layer.add(planet);
			
			planet = new Planet();
			planet.mesh = "planet_s";
			planet.texture = "p_sat";
			planet.scale.set(3.0f, 3.0f, 3.0f);
			planet.orbitRadius = 460.0f;
			planet.orbitPeriod = 21600.0f;
			planet.orbitPhase = 0.75f;
			planet.shininess = 0.0f;
			planet.spinRate = 75.0f;
			planet.groupName = "planet";
			planet.hasRings = true;
			layer.add(planet);

			planet = new Planet();
			planet.mesh = "planet";
			planet.texture = "p_ura";
			planet.scale.set(2.0f, 2.0f, 2.0f);
			planet.orbitRadius = 640.0f;
			planet.orbitPeriod = 32400.0f;
			planet.orbitPhase = 0.15f;
			planet.shininess = 0.0f;
			planet.spinRate = 75.0f;
			planet.groupName = "planet";
			layer.add(planet);

			planet = new Planet();
			planet.mesh = "planet";
			planet.texture = "p_nep";
			planet.scale.set(2.5f, 2.5f, 2.5f);
			planet.orbitRadius = 720.0f;
			planet.orbitPeriod = 43200.0f;
			planet.orbitPhase = 0.45f;
			planet.shininess = 0.0f;
			planet.spinRate = 75.0f; 
			planet.groupName = "planet";
			layer.add(planet);

			final ScrollLayer abelt = new ScrollLayer();
			abelt.mesh = "abelt";
			abelt.texture = "abelt";
			// Holds the orbitCenter Vector3 itself, not a copy, so a change to either moves the
			// other.
			abelt.position = AsteroidScene.orbitCenter;
			abelt.scale.set(21.0f, 21.0f, 21.0f);
			abelt.shininess = 0.0f;
			abelt.groupName = "planet";
			layer.add(abelt);
			
		}
		
	}

	/**
	 * Walks a 7 by 7 grid, with x from -6 to 6 in steps of 2 and y from -3 to 3, numbering cells 1
	 * to 49. It places an asteroid on every asteroidFrequency-th cell: 1 gives 49, 2 gives 24 and
	 * -1 gives none. asteroidFrequency must not be 0, since it is used as a modulus.
	 */
	public static void addAsteroids(final Layer layer, final float asteroidSpeed, final int asteroidFrequency) {

		if (layer.count("asteroid") <= 0) {

			float x = -6.0f;
			float y = -3.0f;
			int index = 0;
			
			if (asteroidFrequency != -1) {
			 
				while ((x <= 6.0f) && (y <= 3.0f)) {

					index++;
					if ((index % asteroidFrequency) == 0) {
				
						final float max = Asteroid.computeWrapLimit(x + 1.0f, 2.0f);
						final float startX = MathUtil.randomRange(-max, max);
						final int choice = MathUtil.randomInt(1, 4);

					    final Asteroid asteroid = new Asteroid();
					    asteroid.texture = "ast" + choice + "_d";
					    asteroid.specularTexture = "ast" + choice + "_s";
					    asteroid.mesh = "ast" + choice + "_h";
					    // The grid x, shifted to -5..7, becomes the y coordinate, and the grid y
					    // becomes z. x takes a random value within the limit from
					    // computeWrapLimit.
					    asteroid.position.set(startX, x + 1.0f, y);
					    asteroid.groupName = "asteroid";
					    final float speedFactor = MathUtil.randomRange(1.0f, 3.0f);
					    // Motion is along x only, at a random 1 to 3 times asteroidSpeed.
					    asteroid.velocity = new Vector3(speedFactor * asteroidSpeed, 0.0f, 0.0f);
					    
					    layer.add(asteroid);
					    
					}

					// Once x passes 6 it returns to -6 and the row advances; the loop ends when y
					// passes 3.
					x += 2.0f;
					if (x > 6.0f) {
						x = -6.0f;
						y++;
					}
					
				}

			}
						
		}
		
	}
	
	public static void addSun(final Layer layer) {

		if ((AsteroidScene.showSun == true) && (layer.count("sun") == 0)) {
			
			final Sun sun = new Sun();
			sun.mesh = "plane_16x16";
			sun.texture = "sun";
			// Shares the same orbitCenter reference as the belt, so the sun and belt stay centered
			// together.
			sun.position = AsteroidScene.orbitCenter;
			sun.scale.set(8.0f, 8.0f, 8.0f);
			sun.shininess = 128.0f;
			sun.groupName = "sun";
			layer.add(sun);
			
		}
		
	}
	
}
