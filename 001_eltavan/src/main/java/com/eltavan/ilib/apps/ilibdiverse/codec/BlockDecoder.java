package com.eltavan.ilib.apps.ilibdiverse.codec;

/** Decodes one block of bytes; the caller hands it in. */
public interface BlockDecoder {
	byte[] decode(byte[] block) throws DecodingException;
}
