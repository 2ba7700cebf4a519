import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stands in for the "IBMJCE" Java Cryptography Extension provider, which the stand-in server
 * (Apache Derby's Network Server) loads by this class name to offer encrypted user id and password
 * logins: its Diffie-Hellman key pair generator, key agreement and key factory and its DES cipher
 * are Bouncy Castle's, which take the 256-bit DRDA group that the JDK's own Diffie-Hellman refuses.
 */
public class IBMJCE extends Provider
{
    public IBMJCE()
    {
        super("IBMJCE", "1.0", "Diffie-Hellman and DES of Bouncy Castle");
        Provider bouncyCastle = new BouncyCastleProvider();
        // Only these four services exist here; the real IBMJCE provider offers many more.
        String[][] services = {{"KeyPairGenerator", "DH"}, {"KeyAgreement", "DH"}, {"KeyFactory", "DH"},
            {"Cipher", "DES"}};
        for (String[] service : services)
        {
            putService(new Service(this, service[0], service[1],
                bouncyCastle.getService(service[0], service[1]).getClassName(), null, null));
        }
    }
}
