uniform mat4 u_mvp;
uniform vec3 u_lightDir;
uniform vec3 u_vector;
attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec2 a_uv;
varying vec2 v_uv;
varying float v_diffuse;
varying float v_specular;

void main()
{
	vec3 n = normalize(a_normal);
	v_uv = a_uv;
	v_diffuse = max(dot(n, u_lightDir), 0.0);
	v_specular = pow(max(dot(n, u_vector), 0.0), 16.0);
	gl_Position = u_mvp * vec4(a_position, 1.0);
}
