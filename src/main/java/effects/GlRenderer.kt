package effects

import app.dispatch.Renderer

/** The OpenGL renderer of a CameraX effect. */
class GlRenderer : Renderer()
