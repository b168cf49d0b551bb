#version 150

uniform sampler2D DiffuseSampler;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

void main() {
    vec2 uv = clamp(texCoord, oneTexel * 0.5, 1.0 - oneTexel * 0.5);
    fragColor = vec4(texture(DiffuseSampler, uv).rgb, 1.0);
}
