/*
 * Wraps each incoming resource with DrawableTransforms.wrap, using the Resources given at
 * construction after they pass Preconditions.checkNotNull. The options argument is not used.
 */
package app.drawable;

import android.content.res.Resources;

import options.TransformOptions;

import resource.Resource;

import bitmap.DrawableTransforms;

import util.Preconditions;

public class ResourceDrawableTransformer implements ResourceTransformer {
    private final Resources resources;

    public ResourceDrawableTransformer(Resources resources) {
        this.resources = (Resources) Preconditions.checkNotNull(resources);
    }

    @Override // app.drawable.ResourceTransformer
    public Resource transform(Resource resource, TransformOptions transformOptions) {
        return DrawableTransforms.wrap(this.resources, resource);
    }
}
