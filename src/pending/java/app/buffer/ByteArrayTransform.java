/*
 * Either passes a resource through or turns it into a BytesResource, depending on kind. Kind 0,
 * used by IDENTITY, returns the input untouched. Any other kind expects input.get() to be an
 * AnimatedDrawable whose frame loader is a FrameLoader, and wraps the raw data of that loader's
 * decoder as a byte array. Options are not read.
 */
package app.buffer;

import app.animation.AnimatedDrawable;
import app.animation.FrameLoader;
import app.bytes.BytesResource;
import app.data.EndOfCentralDirectory;
import app.options.Options;
import app.resource.Resource;
import app.util.ByteBufferUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class ByteArrayTransform implements BufferTransform {
    public static final ByteArrayTransform IDENTITY = new ByteArrayTransform(0);

    public final int kind;

    public ByteArrayTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public final Resource transform(Resource input, Options options) {
        switch (kind) {
            case 0 -> {
                return input;
            }
            default -> {
                // A resource holding anything else fails here with ClassCastException. Working on
                // a read-only view leaves the decoder's own position and limit untouched.
                ByteBuffer buffer = ((FrameLoader) ((AnimatedDrawable) input.get()).state.frameLoader).decoder.rawData
                        .asReadOnlyBuffer();
                AtomicReference bufferRef = ByteBufferUtil.BUFFER_REF;
                EndOfCentralDirectory arrayBacking;
                if (!buffer.isReadOnly() && buffer.hasArray()) {
                    byte[] array = buffer.array();
                    int arrayOffset = buffer.arrayOffset();
                    int limit = buffer.limit();
                    arrayBacking = new EndOfCentralDirectory(array, arrayOffset, limit);
                } else {
                    arrayBacking = null;
                }
                // The array is reused only when the data fills it from index 0. For example,
                // offset 0 and limit 10 on a 10-byte array qualifies, but limit 8 does not.
                boolean contiguousBacking = arrayBacking != null && arrayBacking.offset == 0
                        && arrayBacking.limit == ((byte[]) arrayBacking.data).length;
                byte[] bytes;
                if (contiguousBacking) {
                    bytes = buffer.array();
                } else {
                    // No whole backing array to reuse: copy the contents from the start.
                    ByteBuffer readOnly = buffer.asReadOnlyBuffer();
                    // The copy takes bytes 0 up to limit, and resetting the position keeps earlier
                    // reads from shortening it.
                    bytes = new byte[readOnly.limit()];
                    readOnly.position(0);
                    readOnly.get(bytes);
                }
                return new BytesResource(bytes);
            }
        }
    }
}
