/*
 * Decodes a metadata buffer into a single EventMessage. Two null-terminated strings and two longs
 * are read in order, and every remaining byte up to the limit becomes the message data.
 */
package app.media.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataDecoder;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class PayloadDecoder implements MetadataDecoder {
    @Override public Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
        // Reads the backing array from index 0 up to the buffer's limit, so the buffer must be
        // array-backed.
        byte[] bytes = buffer.array();
        int limit = buffer.limit();
        return new Metadata(parse(new ParsableByteArray(bytes, limit)));
    }

    public EventMessage parse(ParsableByteArray reader) {
        // Java evaluates these arguments from left to right, which fixes the read order as string,
        // string, long, long, then the rest as data.
        return new EventMessage(
                Assertions.checkNotNull(reader.readNullTerminatedString()),
                Assertions.checkNotNull(reader.readNullTerminatedString()),
                reader.readLong(),
                reader.readLong(),
                Arrays.copyOfRange(reader.getData(), reader.getPosition(), reader.limit())
        );
    }
}
