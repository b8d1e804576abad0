// Stand-in for androidx.renderscript (see RenderScript): the exception that a failed context or script creation throws.
package androidx.renderscript;

public class RSRuntimeException extends RuntimeException {
}
