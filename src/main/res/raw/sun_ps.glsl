precision mediump float;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
varying vec2 v_uv;
varying vec2 v_uvTurned;

void main()
{
	gl_FragColor = texture2D(u_texture0, v_uv) * texture2D(u_texture1, v_uvTurned);
}
