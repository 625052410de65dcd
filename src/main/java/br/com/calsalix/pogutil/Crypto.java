package br.com.calsalix.pogutil;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classes criptografia no Android.
 */
public class Crypto {
	private Convert convert = new Convert();
	
	/**
	 * Função para decifrar 3DES (DES EDE) ECB NoPadding
	 * @param byteArrayCipher	Cifra para descriptografar
	 * @param byteArrayKey		Chave da criptografia
	 * @return					Texto decifrado, ou null em caso de erro
	 */
	public byte[] decrypt3DES(byte[] byteArrayCipher, byte[] byteArrayKey) {
		byte[] plainText = null;
		// Obtém a chave
		SecretKey key = new SecretKeySpec(byteArrayKey, "TripleDES");  

		try {
			// Executa descriptografia
			Cipher decipher = Cipher.getInstance("DESede/ECB/Nopadding");
			decipher.init(Cipher.DECRYPT_MODE, key);
			plainText = decipher.doFinal(byteArrayCipher);
		}catch(Exception e){
			e.printStackTrace();
		}
		return plainText;
	}

	/**
	 * Função para decifrar 3DES (DES EDE) CBC NoPadding
	 * @param byteArrayCipher	Cifra para descriptografar
	 * @param byteArrayKey		Chave da criptografia
	 * @param byteArrayIV		Vetor de inicialização
	 * @return					Texto decifrado, ou null em caso de erro
	 */
	public byte[] decrypt3DES_CBC(byte[] byteArrayCipher, byte[] byteArrayKey, byte[] byteArrayIV) {
		byte[] plainText = null;
		// Obtém a chave
		SecretKey key = new SecretKeySpec(byteArrayKey, "TripleDES");  

		try {
			System.out.println("Cipher: " + convert.byteArrayToHexString(byteArrayCipher) );

			IvParameterSpec iv = new IvParameterSpec(byteArrayIV);
			
			// Executa descriptografia
			Cipher decipher = Cipher.getInstance("DESede/CBC/Nopadding");
			decipher.init(Cipher.DECRYPT_MODE, key, iv);
			plainText = decipher.doFinal(byteArrayCipher);

		}catch(Exception e){
			e.printStackTrace();
		}
		return plainText;
	}
	
	

	/**
	 * Função para decifrar DES ECB NoPadding
	 * @param byteArrayCipher	Cifra para descriptografar
	 * @param byteArrayKey		Chave da criptografia
	 * @return					Texto decifrado, ou null em caso de erro
	 */
	public byte[] decryptDES(byte[] byteArrayCipher, byte[] byteArrayKey) {
		byte[] plainText = null;
		// Obtém a chave
		SecretKey key = new SecretKeySpec(byteArrayKey, "DES");  

		try {
 			// Executa descriptografia
			Cipher decipher = Cipher.getInstance("DES/ECB/Nopadding");
			decipher.init(Cipher.DECRYPT_MODE, key);
			plainText = decipher.doFinal(byteArrayCipher);
		}catch(Exception e){
			e.printStackTrace();
		}
		return plainText;
	}

	/**
	 * Função para criptografar DES ECB NoPadding
	 * @param byteArrayPlain	Texto para criptografar
	 * @param byteArrayKey		Chave da criptografia
	 * @return					Texto cifrado, ou null em caso de erro
	 */
	public byte[] encryptDES(byte[] byteArrayPlain, byte[] byteArrayKey) {
		byte[] cipherText = null;
		// Obtém a chave
		SecretKey key = new SecretKeySpec(byteArrayKey, "DES");  

		try {
 			// Executa criptografia
			Cipher cipher = Cipher.getInstance("DES/ECB/Nopadding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			cipherText = cipher.doFinal(byteArrayPlain);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cipherText;
	}
	
	/**
	 * Função para criptografar 3DES (DES EDE) ECB NoPadding
	 * @param byteArrayPlain	Texto para criptografar
	 * @param byteArrayKey		Chave da criptografia
	 * @return					Texto cifrado, ou null em caso de erro
	 */
	public byte[] encrypt3DES(byte[] byteArrayPlain, byte[] byteArrayKey) {
		byte[] cipherText = null;
		// Obtém a chave
		SecretKey key = new SecretKeySpec(byteArrayKey, "TripleDES");  

		try {
			// Executa criptografia
			Cipher cipher = Cipher.getInstance("DESede/ECB/Nopadding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			cipherText = cipher.doFinal(byteArrayPlain);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cipherText;
	}

	/**
	 * Função para criptografar 3DES (DES EDE) CBC NoPadding
	 * @param byteArrayPlain	Texto para criptografar
	 * @param byteArrayKey		Chave da criptografia
	 * @param byteArrayIV		Vetor de inicialização
	 * @return					Texto cifrado, ou null em caso de erro
	 */
	public byte[] encrypt3DES_CBC(byte[] byteArrayPlain, byte[] byteArrayKey, byte[] byteArrayIV) {
		byte[] cipherText = null;
		// Obtém a chave
		SecretKey key = new SecretKeySpec(byteArrayKey, "TripleDES");  

		try {

			IvParameterSpec iv = new IvParameterSpec(byteArrayIV);
			
			// Executa criptografia
			Cipher cipher = Cipher.getInstance("DESede/CBC/Nopadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			cipherText = cipher.doFinal(byteArrayPlain);
		}catch(Exception e){
			e.printStackTrace();
		}
		return cipherText;
	}
	
	/**
	 * Calcula o SHA1 de um arquivo
	 * @param sFileName		Nome do arquivo
	 * @return	SHA1 em hexadecimal, ou vazio em caso de erro
	 */
	public String sha1(String sFileName) {
		File f = new File (sFileName);
		return sha1 (f);
	}
	/**
	 * Calcula o SHA1 de um arquivo
	 * @param f		Arquivo
	 * @return	SHA1 em hexadecimal, ou vazio em caso de erro
	 */
	public String sha1 (File f) {
		StringBuffer sb = new StringBuffer();
        try (FileInputStream file = new FileInputStream(f)) {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] dataBytes = new byte[1024];

            int nread = 0; 
            while ((nread = file.read(dataBytes)) != -1) {
                md.update(dataBytes, 0, nread);
            };

            byte[] mdbytes = md.digest();

            //convert the byte to hex format
            for (int i = 0; i < mdbytes.length; i++) {
            	sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }
        }catch(Exception e){
        	e.printStackTrace();
        	return "";
        }

        return sb.toString();
    }
	
}
