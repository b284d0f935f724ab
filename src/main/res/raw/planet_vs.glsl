uniform mat4 u_mvp;
uniform vec3 u_lightDir;
attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec2 a_uv;
varying vec2 v_uv;
varying float v_diffuse;

void main()
{
	v_uv = a_uv;
	v_diffuse = max(dot(normalize(a_normal), u_lightDir), 0.0);
	gl_Position = u_mvp * vec4(a_position, 1.0);
}
