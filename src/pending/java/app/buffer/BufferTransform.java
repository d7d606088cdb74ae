/*
 * Contract for turning one Resource into another under given Options.
 */
package app.buffer;

import app.options.Options;
import app.resource.Resource;

public interface BufferTransform {
    Resource transform(Resource input, Options options);
}
