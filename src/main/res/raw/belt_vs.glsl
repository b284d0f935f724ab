uniform mat4 u_mvp;
uniform vec3 u_vector;
attribute vec3 a_position;
attribute vec2 a_uv;
varying vec2 v_uv;

void main()
{
	v_uv = vec2(a_uv.x + u_vector.z, a_uv.y);
	gl_Position = u_mvp * vec4(a_position, 1.0);
}
