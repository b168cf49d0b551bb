#version 150

uniform sampler2D DiffuseSampler;
uniform sampler2D ThermalMaskSampler;

in vec2 texCoord;
in vec2 oneTexel;

out vec4 fragColor;

void main() {
    vec2 uv = clamp(texCoord, oneTexel * 0.5, 1.0 - oneTexel * 0.5);
    vec4 scene = texture(DiffuseSampler, uv);
    vec4 mask = texture(ThermalMaskSampler, uv);
    float heat = clamp(mask.r, 0.0, 1.0);
    float strength = clamp(mask.a, 0.0, 1.0);
    float amount = heat * strength;
    if (amount <= 0.0) {
        fragColor = vec4(scene.rgb, 1.0);
        return;
    }
    vec3 hot = mix(vec3(0.9, 0.15, 0.05), vec3(1.0, 0.6, 0.1), smoothstep(0.0, 0.5, heat));
    hot = mix(hot, vec3(1.0, 1.0, 0.8), smoothstep(0.5, 1.0, heat));
    fragColor = vec4(mix(scene.rgb, hot, clamp(strength * (0.4 + 0.6 * heat), 0.0, 1.0)), 1.0);
}
