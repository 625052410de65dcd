/*
 * Known-answer and round-trip tests for Crypto's DES, triple DES (with and without an IV) and file
 * SHA-1. Ciphertext is compared through Convert's uppercase hex. Failure paths are checked too: a
 * key of the wrong length gives null, and a missing file hashes to an empty string.
 */
package br.com.calsalix.pogutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.HexFormat;

import org.junit.Test;

public class CryptoTest {

	private final Crypto crypto = new Crypto();
	private final Convert convert = new Convert();

	/**
	 * Turns hex text into bytes, so keys, blocks and vectors read exactly as written.
	 */
	private static byte[] hex(String s) {
		return HexFormat.of().parseHex(s);
	}

	@Test
	public void desVetorPublicadoEVolta() {
		byte[] chave = hex("133457799BBCDFF1");
		byte[] cifra = crypto.encryptDES(hex("0123456789ABCDEF"), chave);
		assertEquals("85E813540F0AB405", convert.byteArrayToHexString(cifra));
		assertArrayEquals(hex("0123456789ABCDEF"), crypto.decryptDES(cifra, chave));
		// A 2-byte key is too short for DES; encryptDES is expected to return null, not throw.
		assertNull(crypto.encryptDES(hex("0123456789ABCDEF"), hex("1334")));
	}

	@Test
	public void tripleDesVetorPublicadoECbcIdaEVolta() {
		byte[] chave = hex("0123456789ABCDEF23456789ABCDEF01456789ABCDEF0123");
		byte[] texto = "The qufck brown fox jump".getBytes();
		// 24 bytes of text give 24 bytes of cipher (48 hex digits), so no padding block is
		// expected for block-aligned input.
		byte[] cifra = crypto.encrypt3DES(texto, chave);
		assertEquals("A826FD8CE53B855FCCE21C8112256FE668D5C05DD9B6B900", convert.byteArrayToHexString(cifra));
		assertArrayEquals(texto, crypto.decrypt3DES(cifra, chave));

		byte[] iv = hex("0001020304050607");
		byte[] cifraCbc = crypto.encrypt3DES_CBC(texto, chave, iv);
		assertArrayEquals(texto, crypto.decrypt3DES_CBC(cifraCbc, chave, iv));
		assertNull(crypto.decrypt3DES_CBC(cifraCbc, hex("0123"), iv));
	}

	@Test
	public void sha1DeArquivo() throws Exception {
		File arquivo = File.createTempFile("sha1", ".txt");
		Files.write(arquivo.toPath(), "abc".getBytes());
		// The expected digest is lowercase hex, unlike Convert's uppercase output.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", crypto.sha1(arquivo.getPath()));
		assertEquals("", crypto.sha1("/nao/existe"));
	}
}
