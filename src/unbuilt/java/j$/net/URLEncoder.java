/*
 * Percent-encodes text for form-style URLs. Characters marked in safeChars are copied through, and
 * space becomes '+'. Each run of other characters is converted to bytes in the given charset and
 * written as %XX with uppercase hex. The name-based overload resolves the charset and delegates,
 * and a single left-to-right pass builds the output. Input that needs no rewriting is returned as
 * the same instance.
 */
package j$.net;

import j$.sun.security.action.a;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.security.AccessController;
import java.util.BitSet;
import java.util.Objects;

public class URLEncoder {
    /**
     * Characters with codes above 255 are never set here, so BitSet.get returns false for them and
     * they are always encoded.
     */
    public static final BitSet safeChars = new BitSet(256);

    /**
     * A null charset name throws NullPointerException, while illegal or unsupported names surface
     * as UnsupportedEncodingException.
     */
    public static String encode(String s, String enc) throws UnsupportedEncodingException {
        if (enc == null) {
            throw new NullPointerException("charsetName");
        } else {
            try {
                return encode(s, Charset.forName(enc));
            } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
                throw new UnsupportedEncodingException(enc);
            }
        }
    }

    public static String encode(String s, Charset charset) {
        Objects.requireNonNull(charset, "charset");
        StringBuilder rewrittenStr = new StringBuilder(s.length());
        CharArrayWriter writer = new CharArrayWriter();
        boolean changed = false;

        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (safeChars.get(c)) {
                if (c == ' ') {
                    c = '+';
                    changed = true;
                }

                rewrittenStr.append((char)c);
                ++i;
            } else {
                // Collect the run of characters that need encoding, keeping surrogate pairs together.
                do {
                    writer.write(c);
                    // A high surrogate is written alone if no low surrogate follows;
                    // getBytes(Charset) then writes the charset's replacement bytes for it.
                    if (c >= '\uD800' && c <= '\uDBFF' && i + 1 < s.length()) {
                        char lowSurrogate = s.charAt(i + 1);
                        if (lowSurrogate >= '\uDC00' && lowSurrogate <= '\uDFFF') {
                            writer.write(lowSurrogate);
                            ++i;
                        }
                    }

                    ++i;
                    if (i >= s.length()) {
                        break;
                    }

                    c = s.charAt(i);
                } while (!safeChars.get(c));

                writer.flush();
                String str = new String(writer.toCharArray());
                // Converts the whole run at once so that multibyte sequences stay intact. For
                // example, "é" in UTF-8 becomes bytes C3 A9, which are written as "%C3%A9".
                byte[] bytes = str.getBytes(charset);

                for(int ix = 0; ix < bytes.length; ++ix) {
                    rewrittenStr.append('%');
                    // Masking with 15 after the shift discards sign extension for negative bytes;
                    // 0xC3 gives 12, which is the digit 'c'.
                    char ch = Character.forDigit(bytes[ix] >> 4 & 15, 16);
                    if (Character.isLetter(ch)) {
                        // Subtracting 32 turns a lowercase hex letter into uppercase, so 'c'
                        // becomes 'C'.
                        ch -= 32;
                    }

                    rewrittenStr.append(ch);
                    ch = Character.forDigit(bytes[ix] & 15, 16);
                    if (Character.isLetter(ch)) {
                        ch -= 32;
                    }

                    rewrittenStr.append(ch);
                }

                // Empties the writer so the next unsafe run starts fresh.
                writer.reset();
                changed = true;
            }
        }

        return changed ? rewrittenStr.toString() : s;
    }

    static {
        // Marks the characters copied unchanged; space is among them and is rewritten to '+' in
        // encode.
        for(int i = 97; i <= 122; ++i) {
            safeChars.set(i);
        }

        for(int i = 65; i <= 90; ++i) {
            safeChars.set(i);
        }

        for(int i = 48; i <= 57; ++i) {
            safeChars.set(i);
        }

        safeChars.set(32);
        safeChars.set(45);
        safeChars.set(95);
        safeChars.set(46);
        safeChars.set(42);
        if (System.getSecurityManager() == null) {
            System.getProperty("file.encoding");
        } else {
            AccessController.doPrivileged(new a());
        }

    }
}
