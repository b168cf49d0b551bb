#version 150

uniform sampler2D DiffuseSampler;
uniform float Time;
uniform float Fade;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

float luma(vec3 c) {
    return dot(c, vec3(0.299, 0.587, 0.114));
}

vec3 palette(float t) {
    vec3 c = mix(vec3(0.02, 0.02, 0.2), vec3(0.45, 0.05, 0.55), smoothstep(0.0, 0.25, t));
    c = mix(c, vec3(0.85, 0.08, 0.1), smoothstep(0.25, 0.5, t));
    c = mix(c, vec3(1.0, 0.55, 0.05), smoothstep(0.5, 0.75, t));
    return mix(c, vec3(1.0, 1.0, 0.85), smoothstep(0.75, 1.0, t));
}

void main() {
    vec3 scene = texture(DiffuseSampler, texCoord).rgb;
    float c = luma(scene);
    float l = luma(texture(DiffuseSampler, texCoord - vec2(oneTexel.x, 0.0)).rgb);
    float r = luma(texture(DiffuseSampler, texCoord + vec2(oneTexel.x, 0.0)).rgb);
    float d = luma(texture(DiffuseSampler, texCoord - vec2(0.0, oneTexel.y)).rgb);
    float u = luma(texture(DiffuseSampler, texCoord + vec2(0.0, oneTexel.y)).rgb);
    float blur = (c * 4.0 + l + r + d + u) / 8.0;
    float edge = abs(l - r) + abs(d - u);
    float heat = clamp(blur + edge * 0.5, 0.0, 1.0);
    float grain = fract(sin(dot(texCoord + vec2(Time * 0.013, Time * 0.007), vec2(12.9898, 78.233))) * 43758.5453);
    vec3 thermal = palette(heat) + (grain - 0.5) * 0.04;
    fragColor = vec4(mix(scene, clamp(thermal, 0.0, 1.0), clamp(Fade, 0.0, 1.0)), 1.0);
}
