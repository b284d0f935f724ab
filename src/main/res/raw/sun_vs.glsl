uniform mat4 u_mvp;
uniform float u_rotation;
attribute vec3 a_position;
attribute vec2 a_uv;
varying vec2 v_uv;
varying vec2 v_uvTurned;

void main()
{
	float c = cos(u_rotation);
	float s = sin(u_rotation);
	vec2 d = a_uv - 0.5;
	v_uv = a_uv;
	v_uvTurned = vec2(c * d.x - s * d.y, s * d.x + c * d.y) + 0.5;
	gl_Position = u_mvp * vec4(a_position, 1.0);
}
