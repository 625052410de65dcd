package br.com.calsalix.pogutil;

/**
 * Conversões de dados
 */
public class Convert {

	/**
	 * Converte um array de bytes em texto hexadecimal
	 * @param byteArray		Bytes para converter
	 * @return				Texto hexadecimal, dois dígitos por byte (ex.: {0x0A, (byte) 0xFF} -> "0AFF")
	 */
	public String byteArrayToHexString(byte[] byteArray) {
		StringBuilder sb = new StringBuilder();
		for (byte b : byteArray) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
