#version 150

uniform sampler2D Sampler0;

in vec4 vertexColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    float a = texture(Sampler0, texCoord0).a;
    if (a < 0.1) {
        discard;
    }
    fragColor = vec4(vertexColor.r, 0.0, 0.0, vertexColor.a);
}
