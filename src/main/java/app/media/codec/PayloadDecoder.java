package app.media.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;

import util.BufferUtil;
import util.ByteReader;

import decoding.DecodeRequest;
import decoding.DecodeResult;
import decoding.Decoder;

public final class PayloadDecoder implements Decoder {
    @Override public DecodeResult decode(DecodeRequest request) {
        ByteBuffer b = BufferUtil.checkNotNull(request.data);
        byte[] bytes = b.array();
        int limit = b.limit();
        // Parsing stops at the buffer's limit, not at the end of its backing array.
        return new DecodeResult(parse(new ByteReader(bytes, limit)));
    }

    /**
     * Reads two non-null strings, then two longs; every byte left up to the limit becomes the
     * tail.
     */
    public Payload parse(ByteReader reader) {
        return new Payload(
                BufferUtil.checkNotNull(reader.readString()),
                BufferUtil.checkNotNull(reader.readString()),
                reader.readLong(),
                reader.readLong(),
                Arrays.copyOfRange(reader.data, reader.getPosition(), reader.limit())
        );
    }
}
