precision mediump float;
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
varying vec2 v_uv;
varying float v_diffuse;
varying float v_specular;

void main()
{
	vec4 base = texture2D(u_texture0, v_uv);
	vec3 shine = texture2D(u_texture1, v_uv).rgb * v_specular;
	gl_FragColor = vec4(base.rgb * (0.1 + 0.9 * v_diffuse) + shine, base.a);
}
