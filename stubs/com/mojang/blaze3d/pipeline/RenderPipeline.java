// Stand-in for Blaze3D's RenderPipeline: a named pipeline.

package com.mojang.blaze3d.pipeline;

/**
 * Holds only a name; Blaze3D's RenderPipeline also carries shaders, vertex format and blend
 * settings.
 */
public record RenderPipeline(String name) {}
