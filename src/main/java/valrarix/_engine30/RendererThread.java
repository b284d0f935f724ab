package valrarix._engine30;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

// Performs EGL hookups and state management.
public final class RendererThread extends Thread {
	// EGL 
	private static final EGL10 egl = (EGL10)EGLContext.getEGL();
	private static final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
	private static final int [] attribList = { 
		EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, 
		EGL10.EGL_NONE 
	};
	
	// Threading defaults
	private boolean paused = true;
	private boolean finished = false;
	private final Object pauseLock = new Object();
	private final Object surfaceLock = new Object();
	
	// EGL state
	private EGLConfig config;
	private EGLContext context = EGL10.EGL_NO_CONTEXT;
	private EGLContext currentContext = EGL10.EGL_NO_CONTEXT;
	
	// Last context the renderer was told about through onContextChanged().
	private EGLContext lastContext = EGL10.EGL_NO_CONTEXT;
	private EGLSurface surface = EGL10.EGL_NO_SURFACE;
	private RenderSurface surfaceHolder;
	
	private final Renderer renderer;
	
	/**
	 * Constructor - binds the RendererThread to the Renderer, and sets up
	 * the thread's initial EGL state.
	 * @param renderer 	the Renderer instance with which the RendererThread
	 * 				   	is associated.
	 */
	public RendererThread(final Renderer renderer) {
		super(RendererThread.class.getName());
		this.renderer = renderer;
	}
	
	private void createContextIfNeeded() {
	    // Don't bother creating a new context if we've 
        // already got one. Note that the EGL_NO_CONTEXT
        // value is used to indicate no current context
        // has been created.
        if (EGL10.EGL_NO_CONTEXT == context && !finished) {
            final EGLContext newContext = egl.eglCreateContext(display, 
                                                               config, 
                                                               EGL10.EGL_NO_CONTEXT, 
                                                               attribList);
            final int error = egl.eglGetError();
            if (EGL10.EGL_NO_CONTEXT != newContext && newContext != null && EGL10.EGL_SUCCESS == error) {
                Log2.log("RendererThread.createContextIfNeeded() - created context");
                context = newContext;
            }
        }
	}
	
	private void createSurfaceIfNeeded() {
	    // if we've got a surface holder, and its surface 
        // is valid, create an EGL surface from it. Make sure
        // that the surface is valid by checking for a 0 width
        // and height.
        if (null != surfaceHolder && null != surfaceHolder.getNativeWindow() &&
            surfaceHolder.getWidth() > 0 && surfaceHolder.getHeight() > 0) {
            if (EGL10.EGL_NO_SURFACE == surfaceHolder.getEglSurface() && !finished) {
                final EGLSurface newSurface = egl.eglCreateWindowSurface(display,
                                                                         config,
                                                                         surfaceHolder.getNativeWindow(),
                                                                         null);
                final int error = egl.eglGetError();
                if (EGL10.EGL_NO_SURFACE != newSurface && newSurface != null && EGL10.EGL_SUCCESS == error) {
                    Log2.log("RendererThread.createSurfaceIfNeeded() - created surface");
                    surfaceHolder.setEglSurface(newSurface);
                }
            }
        }
	}
	
	/**
	 * Internal use only; binds the current EGLContext and EGLSurface to the current
	 * render thread. Performs minor state tracking to detect if the previous 
	 * binding was the same, and if so, do not call EGL APIs to update the current
	 * binding.
	 */
	private void updateBinding() {
		final EGLSurface newSurface = (null != surfaceHolder) ? surfaceHolder.getEglSurface() : EGL10.EGL_NO_SURFACE;
		final boolean haveValidBinding = (EGL10.EGL_NO_CONTEXT != context && EGL10.EGL_NO_SURFACE != newSurface);
		final EGLContext newContext = (haveValidBinding) ? context : EGL10.EGL_NO_CONTEXT;
		final EGLSurface actualNewSurface = (haveValidBinding) ? newSurface : EGL10.EGL_NO_SURFACE;
		final boolean contextChanged = (newContext != currentContext);
		final boolean surfaceChanged = (actualNewSurface != surface);
		if (contextChanged || surfaceChanged) {
		    // must perform a GL binding
		    boolean bound = egl.eglMakeCurrent(display, actualNewSurface, actualNewSurface, newContext);
		    if (bound) {
		        Log2.log("RendererThread.updateBinding() - bound " 
		                + ((EGL10.EGL_NO_SURFACE == actualNewSurface) ? "EGL_NO_SURFACE" : "a context and surface"));
    			currentContext = newContext;
    			surface = actualNewSurface;
    			
    			// Client code doesn't need to handle the context being lost - 
                // it's done for them. Only tricky part is that if we 
                // rebuild a context, we need to reinitialize everything,
                // so we need to disconnect existing context and reconnect 
                // to the new one. 
                if (EGL10.EGL_NO_CONTEXT != currentContext && currentContext != lastContext) {
                    renderer.onSizeChanged(surfaceHolder.getWidth(), surfaceHolder.getHeight());
                    Log2.log("RendererThread - onContextChanged() called");
                    renderer.onContextChanged();
                    Log2.log("RendererThread - onContextChanged() finished");
                    lastContext = currentContext;
                }
		    }
		}
	}
	
	public void onPause() {
		Log2.log("RendererThread.onPause()");
		synchronized(pauseLock) {
			paused = true;
		}
	}
	
	public void onSurfaceDestroyed(final RenderSurface renderSurface) {
	    Log2.log(String.format("RendererThread.onSurfaceDestroyed( %s )", (renderSurface == surfaceHolder) ? "current" : "not current"));
	    if (renderSurface == surfaceHolder) {
	        boolean wasPaused = paused;
	        onPause();
	        synchronized (surfaceLock) {
	            surfaceHolder = null;
	            egl.eglDestroySurface(display, renderSurface.getEglSurface());
	        }
	        if (!wasPaused) {
	            onResume();
	        }
	    } else {
	        // safe to call outside of surfaceLock here since it's not the
	        // current surface
	        egl.eglDestroySurface(display, renderSurface.getEglSurface());
	    }
	    renderSurface.release();
	}
	
	public void onResume() {
	    Log2.log("RendererThread.onResume()");
		synchronized(pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}
	
	public void setSurface(final RenderSurface surfaceHolder) {
	    final boolean wasPaused = paused;
	    onPause();
	    synchronized (surfaceLock) {
	        this.surfaceHolder = surfaceHolder;
	    }
	    if (!wasPaused) {
	        onResume();
	    }
	}
	
	public void finish() {
		Log2.log("RendererThread.finish() - begin");
		finished = true;
		onResume();
		try {
			this.join();
		} catch (InterruptedException e) { }
		Log2.log("RendererThread.finish() - end");
	}
	
	@Override
	public void run() {
		if (egl == null) {
			throw new RuntimeException("Invalid EGL handle");
		}
		
		if (display == null || EGL10.EGL_NO_DISPLAY == display) {
			throw new RuntimeException("Invalid EGL display");
		}
		
		int[] defaultVersion = new int[2];
		egl.eglInitialize(display, defaultVersion);
		
		config = renderer.getConfigChooser().chooseConfig(egl, display);
		
		long lastRenderTime = 0;
		
		// Until finished, remain in this loop
		// rendering frames at the renderer's target rate.
		while (!finished) {
			// If paused, wait until resumed. Resume is signalled
			// by onResume().
			synchronized (pauseLock) {
				while (paused) {
					renderer.onPause();
					try {
						Log2.log("RendererThread - Pausing");
						pauseLock.wait();
					} catch (InterruptedException e) {  }
					if (!paused) {
						Log2.log("RendererThread - Resuming");
						renderer.onResume();
					}
				}
			}
			
			synchronized (surfaceLock) {
			    // create a context and surface if necessary
                createContextIfNeeded();
                createSurfaceIfNeeded();
                
                // When finishing with a bound context, let the renderer clean up
                if (finished && EGL10.EGL_NO_CONTEXT != currentContext) {
                    renderer.onDestroy();
                }
                
                updateBinding();
                
                // Render a frame if a surface is bound.
                if (EGL10.EGL_NO_SURFACE != surface && false == finished) {
                    if (null != surfaceHolder) {
                        final long frameDurationNanoseconds = (long)((1f / renderer.getTargetFrameRate()) * 1000000000.0);
                        final long currentTimeNanoseconds = System.nanoTime();
                        final long renderDeltaTime = currentTimeNanoseconds - lastRenderTime;
                        if (renderDeltaTime >= frameDurationNanoseconds) {
                            // If the surface dimensions changed, update size.
                            final int newWidth = surfaceHolder.getWidth();
                            final int newHeight = surfaceHolder.getHeight();
                            if (renderer.getWidth() != newWidth ||
                                    renderer.getHeight() != newHeight) {
                                renderer.onSizeChanged(newWidth, newHeight);
                            }
                            
                            lastRenderTime += renderDeltaTime;
                            // Draw a frame
                            renderer.drawFrame();
                            // Update display 		
                            if (!egl.eglSwapBuffers(display, surface)) {
                                // turn off current if the context has been lost
                                if (EGL11.EGL_CONTEXT_LOST == egl.eglGetError()) {
                                    egl.eglDestroyContext(display, context);
                                    context = EGL10.EGL_NO_CONTEXT;
                                    currentContext = EGL10.EGL_NO_CONTEXT;
                                }
                            }
                            
                            final int targetMillisecondsToSleep = (int)((frameDurationNanoseconds - (System.nanoTime() - lastRenderTime)) * .000001 - .5);
                            if (targetMillisecondsToSleep > 0) {
                                try {
                                    sleep(targetMillisecondsToSleep);
                                } catch (InterruptedException e) { }
                            }
                        }
                    }
                }
			}
		}
		
		// Delete this context
		if (EGL10.EGL_NO_CONTEXT != context) {
			egl.eglDestroyContext(display, context);
			context = EGL10.EGL_NO_CONTEXT;
		}
		
		egl.eglTerminate(display);
	}
}
