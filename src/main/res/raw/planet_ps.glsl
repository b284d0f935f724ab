precision mediump float;
uniform sampler2D u_texture0;
varying vec2 v_uv;
varying float v_diffuse;

void main()
{
	vec4 base = texture2D(u_texture0, v_uv);
	gl_FragColor = vec4(base.rgb * (0.1 + 0.9 * v_diffuse), base.a);
}
