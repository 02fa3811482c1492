// The verse text is not shipped, so there is no key and no cipher here; decrypt always throws and each caller shows its own fallback.
package app.core.crypto;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Has no fields, so any instance behaves like any other.
 */
public class CryptoHelper {

    /**
     * The context is accepted and not kept.
     */
    public CryptoHelper(Context context) {
    }

    // Declares every exception the callers catch (they name all six), so each catch compiles.
    public String decrypt(String text) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException,
            InvalidAlgorithmParameterException {
        // The text argument is never read, so null, empty and real input all end in the same
        // InvalidKeyException and no string is ever returned.
        throw new InvalidKeyException("no key");
    }
}
