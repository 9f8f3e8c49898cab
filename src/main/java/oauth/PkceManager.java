package oauth;

import java.security.SecureRandom;

/** The PKCE pair of one authorization: the code verifier and its code challenge. */
public final class PkceManager {
    public static final SecureRandom random = new SecureRandom();

    public String codeVerifier;
    public String codeChallenge;

    public PkceManager() {
    }

    @Override
    public String toString() {
        return "PKCEManager(codeVerifier=" + codeVerifier + ", codeChallenge=" + codeChallenge + ")";
    }
}
