// Stand-in for the CFCA SADK crypto toolkit (vendor, not served): its failure.
package cfca.sadk.algorithm.common;

public class PKIException extends Exception {
    public PKIException(String message, Throwable cause) {
        super(message, cause);
    }
}
