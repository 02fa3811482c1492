// The verse text is not shipped, so there is no key and no cipher here; encrypt and decrypt always throw and each caller shows its own fallback.
package app.core.crypto;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Keeps no state, so every instance behaves the same.
 */
public class TextCipher {

    /**
     * The context is accepted and not kept.
     */
    public TextCipher(Context context) {
    }

    // Both methods declare every exception BookmarkActivity's multi-catch names.
    public String encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException {
        // The data argument is never read; every call, even with null or empty bytes, ends in
        // InvalidKeyException without returning a string.
        throw new InvalidKeyException("no key");
    }

    /**
     * The text argument is ignored in the same way, so a round trip through encrypt and then
     * decrypt never produces text.
     */
    public String decrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException {
        throw new InvalidKeyException("no key");
    }
}
