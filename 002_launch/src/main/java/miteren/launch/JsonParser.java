/*
 * Reads JSON as a pull-style token stream and loads launcher profile data with it, alongside
 * helpers for URLs, the OS, class-name filters and package sealing. All parse state lives in the
 * JsonReader passed to every call: a two-char lookahead, a nesting stack of container states, a
 * line counter, and an optional recording used for snapshots. Callers drive parsing by calling
 * beginObject or beginArray, looping on hasNextElement, reading each value with a next method or
 * skipValue, and closing with endObject or endArray. Inside an object, nextName must be followed
 * by exactly one value read before hasNextElement is called again. loadProfile follows an
 * inheritsFrom chain of profile files, filling a LauncherInstall from each one through
 * readLibrary.
 */
package miteren.launch;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Streaming JSON reader over the state in JsonReader, plus launcher profile helpers. Stack entries
 * in stack are 0 empty, 1 object awaiting a key, 2 object awaiting a value and 3 array.
 */
public final class JsonParser {
    /**
     * Copies string contents into appendable up to the closing unescaped quote; the opening quote
     * must already be consumed. Chars are read raw, so whitespace inside the string is kept, and
     * end of input throws EOFException.
     */
    private static void readStringInto(JsonReader json, Appendable appendable) throws IOException {
        for (boolean escaped = false; ; ) {
            char ch = nextChar(json, true);

            if (escaped) {
                switch (ch) {
                    case '"':
                    case '/':
                    case '\\':
                        appendable.append(ch);
                        break;
                    case 'n':
                        appendable.append('\n');
                        break;
                    case 'r':
                        appendable.append('\r');
                        break;
                    case 't':
                        appendable.append('\t');
                        break;
                    case 'b':
                        appendable.append('\b');
                        break;
                    case 'f':
                        appendable.append('\f');
                        break;
                    case 'u':
                        int a = readHexDigit(json);
                        int b = readHexDigit(json);
                        int c = readHexDigit(json);
                        int d = readHexDigit(json);
                        appendable.append((char) (a << 12 | b << 8 | c << 4 | d));
                        break;
                    default:
                        throw new JsonException(json, "invalid escaped char %s while trying to read a string key/value",
                                describeChar(ch));
                }

                escaped = false;
                continue;
            }

            if (ch == '\\') {
                escaped = true;
                continue;
            }

            if (ch == '"') {
                break;
            }

            // Unescaped chars 0x00 to 0x1f are rejected; escaped ones were handled above.
            if (ch <= 0x1f) {
                throw new JsonException(json, "invalid control char %s while trying to read a string key/value",
                        describeChar(ch));
            }

            appendable.append(ch);
        }
    }

    public static void pushStack(JsonReader json, byte value) throws JsonException {
        // stackTop indexes the top entry and is pre-incremented, so indices 1 to 63 are usable and
        // the 64th nested push throws.
        if (++json.stackTop >= 64) throw new JsonException(json, "nesting limit exceeded");
        json.stack[json.stackTop] = value;
    }

    /**
     * Reads an unsigned run of decimal digits, skipping leading whitespace; a sign must be
     * consumed by the caller. The digit after the last one is left in the lookahead, and end of
     * input simply ends the number.
     */
    private static long readInteger(JsonReader json, boolean disallowExtraZeros) throws IOException {
        char ch = nextChar(json, false);

        if (ch >= '0' && ch <= '9') {
            long value = ch - '0';
            int peek;

            while ((peek = peekNext(json, true)) >= '0' && peek <= '9') {
                // With disallowExtraZeros, "0" alone is accepted but "01" throws, because the
                // running value is still 0 when a second digit follows.
                if (disallowExtraZeros && value == 0) throw new JsonException(json, "number with extra 0 prefix");
                consumePeek(json);
                value = value * 10 + (peek - '0');
            }
            return value;
        }

        throw new JsonException(json, "not a valid starting digit");
    }

    private static void consumePeek(JsonReader json) {
        // peeked and peekedNext form a two-char lookahead queue, with -1 meaning an empty slot.
        // Consuming shifts the second slot into the first.
        json.peeked = json.peekedNext;
        json.peekedNext = -1;
    }

    /**
     * Non-jar URLs are returned unchanged. A jar URL's content is copied to a new temp file that
     * is deleted on JVM exit, and the file's URL is returned.
     */
    public static URL copyJarToTemp(URL url) {
        if (!url.getProtocol().equals("jar")) return url;

        Path path = null;

        try {
            path = Files.createTempFile("jar_cache", null);

            try (InputStream is = url.openStream()) {
                Files.copy(is, path, StandardCopyOption.REPLACE_EXISTING);
            }

            path.toFile().deleteOnExit();

            return path.toUri().toURL();
        } catch (IOException e) {
            try {
                if (path != null) Files.deleteIfExists(path);
            } catch (IOException ignore) { }

            throw new RuntimeException("copying "+url+" failed.", e);
        }
    }

    /**
     * Printable ASCII 0x20 to 0x7e is shown as is; anything else becomes \x plus unpadded
     * lowercase hex, e.g. a tab gives "\x9".
     */
    private static String describeChar(char ch) {
        return ch >= 0x20 && ch <= 0x7e ? Character.toString(ch) : "\\x" + Integer.toString(ch & 0xFFFF, 16);
    }

    /**
     * Builds a new mutable set of seven class names on each call, so callers may change their copy
     * freely.
     */
    public static Set<String> getIgnoredClassNames() {
        Set<String> ret = new HashSet<>(8);

        ret.add("javax.servlet.ServletContext");
        ret.add("javax.jmdns.JmDNS");
        ret.add("com.fasterxml.jackson.databind.ObjectMapper");
        ret.add("org.lwjgl.opengles.GLContext");
        ret.add("Config");
        ret.add("org.apache.log4j.Priority");
        ret.add("javassist.ClassPath");

        return ret;
    }

    private static void overwriteTop(JsonReader json, byte value) {
        json.stack[json.stackTop] = value;
    }

    public static String describePosition(JsonReader json) {
        StringBuilder sb = new StringBuilder(32);
        final int maxDepth = 16;

        sb.append(" at ");

        if (json.path != null) {
            sb.append(json.path).append(':');
        } else {
            sb.append("line ");
        }

        sb.append(json.lineIndex + 1).append(" (stack:");

        if (json.stackTop == 0) {
            sb.append(" <nothing>");
        } else {
            // At most 16 entries are listed from the bottom; deeper stacks end with " ...".
            int printed = Math.min(json.stackTop, Math.min(maxDepth, 63));

            for (int i = 1; i <= printed; i++) {
                switch (json.stack[i]) {
                case 0: sb.append(" empty"); break;
                case 1: sb.append(" obj-key"); break;
                case 2: sb.append(" obj-val"); break;
                case 3: sb.append(" array"); break;
                default: sb.append(" unknown"); break;
                }
            }

            if (printed != json.stackTop) {
                sb.append(" ...");
            }
        }

        sb.append("): ");

        return sb.toString();
    }

    private static byte peekStack(JsonReader json) {
        return json.stack[json.stackTop];
    }

    /**
     * The result ends with the context in parentheses unless formatWithOrigin returns the name
     * alone.
     */
    public static String cantFindClassMessage(String c, String context) {
        return "can't find class ".concat(formatWithOrigin(c, context));
    }

    /**
     * Fills the first lookahead slot if it is empty, skipping whitespace. Returns -1 at end of
     * input only when allowEof is set, and the char stays pending until consumePeek or nextChar
     * takes it.
     */
    private static int peekNext(JsonReader json, boolean allowEof) throws IOException {
        if (json.peeked == -1) json.peeked = readRawChar(json, allowEof);
        return json.peeked;
    }

    /**
     * Parses as a double, then narrows to float.
     */
    public static float readFloat(JsonReader json) throws IOException {
        return (float) readDouble(json);
    }

    /**
     * In an array, checkValueStart consumes the ',' in front of the element. Leading zeros in the
     * integer part are rejected, and readFraction handles the fraction, the exponent and the stack
     * update.
     */
    public static double readDouble(JsonReader json) throws IOException {
        checkValueStart(json);
        boolean isNeg = consumeMinus(json);
        double d = readFraction(json, readInteger(json, true));
        return isNeg ? -d : d;
    }

    /**
     * Returns the next non-whitespace char from the underlying reader.
     */
    private static int readRawChar(JsonReader json, boolean allowEof) throws IOException {
        int ch;

        while ((ch = json.reader.read()) != -1) {
            char c = (char) ch;

            // The recording takes every raw char, whitespace included, so a replay reproduces the
            // exact input.
            if (json.recording) {
                appendTo(json.replay, c);
            }

            // json.lineIndex counts newlines. Space, tab and CR are skipped without counting.
            if (c == '\n') {
                json.lineIndex++;
            } else if (c != ' ' && c != '\t' && c != '\r') {
                return c;
            }
        }

        if (allowEof) return -1;
        throw new EOFException();
    }

    /**
     * Returns true when no filter is set or the filter rejects the name; a filter that accepts a
     * name makes this false.
     */
    public static boolean matchesFilter(LaunchClassLoader loader, String cls) {
        NameFilter filter = loader.filter;
        return (filter == null || !filter.test(cls));
    }

    /**
     * Requires the top to be 1, then consumes the ',' (real or inserted by maybeAddComma), the
     * quoted key and the ':'.
     */
    private static void readObjectKey(JsonReader json, Appendable key) throws IOException {
        if (peekStack(json) != 1) throw new JsonException(json, "not in an object key");
        if (nextChar(json, false) != ',') throw new JsonException(json, "no key-value pair");
        if (nextChar(json, false) != '"') throw new JsonException(json, "not a string object key");

        readStringInto(json, key);
        if (nextChar(json, false) != ':') throw new JsonException(json, "missing object value separator");
        // Flipping the top to 2 lets the value readers accept the next call; afterValue flips it
        // back to 1.
        overwriteTop(json, (byte) 2);
    }

    /**
     * Pops the top entry and returns it for the caller to check.
     */
    private static byte popStack(JsonReader json) {
        byte ret = json.stack[json.stackTop--];

        // When the last container closes, an empty marker is pushed so peekStack reads state 0
        // instead of stale data. The push goes from 0 to 1 and cannot reach the nesting limit, so
        // the wrap into RuntimeException is not expected to run.
        if (json.stackTop == 0) {
            try {
                pushStack(json, (byte) 0);
            } catch (JsonException e) {
                throw new RuntimeException(e);
            }
        }

        return ret;
    }

    /**
     * Skips whitespace, and reports end of input as a JsonException that names the expected char.
     */
    private static void expectChar(JsonReader json, char ch) throws IOException {
        try {
            char c = nextChar(json, false);
            if (c != ch) throw new JsonException(json, "expected "+ch+", got "+c);
        } catch (EOFException e) {
            throw new JsonException(json, "expected "+ch+", got EOF");
        }
    }

    /**
     * Finishes an integer read: an optional exponent must not be negative, then the stack is
     * updated.
     */
    private static long applyExponent(JsonReader json, long i) throws IOException {
        long exp = readExponentPart(json);

        if (exp < 0) {
            throw new JsonException(json, "negative exp not applicable for int read");
        }

        long ret = i;
        // The compound assignment multiplies in double and casts back to long, e.g. 12e2 gives 12
        // * 100.0 = 1200. Results beyond the long range are clamped by the cast.
        if (exp > 0) ret *= Math.pow(10, exp);
        afterValue(json);

        return ret;
    }

    /**
     * Reads a string value into the reader's shared builder and returns a new String copy, or the
     * "" literal when the value is empty.
     */
    public static String nextString(JsonReader json) throws IOException {
        StringBuilder sb = getBuilder(json);
        readStringValue(json, sb);
        return sb.length() > 0 ? sb.toString() : "";
    }

    /**
     * Consumes one value of any type, recursing into arrays and objects. Numbers are parsed as
     * doubles and the results dropped, while strings and object keys are written to NULL_OUTPUT.
     */
    public static void skipValue(JsonReader json) throws IOException {
        switch (peekValueType(json)) {
        case NULL: skipNull(json); break;
        case STRING: readStringValue(json, JsonReader.NULL_OUTPUT); break;
        case NUMBER: readDouble(json); break;
        case BOOLEAN: nextBoolean(json); break;
        case ARRAY:
            beginArray(json);
            while (hasNextElement(json)) {
                skipValue(json);
            }
            endArray(json);
            break;
        case OBJECT:
            beginObject(json);
            while (hasNextElement(json)) {
                readObjectKey(json, JsonReader.NULL_OUTPUT);
                skipValue(json);
            }
            endObject(json);
            break;
        }
    }

    /**
     * Fills both lookahead slots and returns the second char. Unlike peekNext, end of input always
     * throws EOFException.
     */
    private static char peekSecond(JsonReader json) throws IOException {
        if (json.peekedNext == -1) {
            if (json.peeked == -1) json.peeked = readRawChar(json, false);
            json.peekedNext = readRawChar(json, false);
        }

        return (char) json.peekedNext;
    }

    /**
     * A package that is already sealed must be sealed for codeUrl, and a null codeUrl throws. An
     * unsealed package throws when the manifest marks it sealed.
     */
    public static void checkSealed(Package pkg, Manifest manifest, URL codeUrl) {
        if (pkg.isSealed()) {
            if (!(codeUrl != null && pkg.isSealed(codeUrl))) {
                throw new SecurityException("sealed package: " + pkg.getName());
            }
        } else {
            // For example, a package entry of Sealed "false" with a main attribute of "true" does
            // not throw, because the non-null package value stops the main attribute from being
            // read.
            Attributes attributes;
            String value;
            Attributes mainAttributes;

            // the package's own attribute takes precedence over the main attribute
            if (manifest != null
                    && ((attributes = manifest.getAttributes(pkg.getName())) != null
                            && (value = attributes.getValue(Attributes.Name.SEALED)) != null
                        || (mainAttributes = manifest.getMainAttributes()) != null
                            && (value = mainAttributes.getValue(Attributes.Name.SEALED)) != null)
                    && value.equalsIgnoreCase("true")) {
                throw new SecurityException("sealed package: " + pkg.getName() + " (via manifest attribute)");
            }
        }
    }

    /**
     * Rejects a filter that accepts the loader's own class name. The filter must not be null,
     * since it is tested before being stored.
     */
    public static void setFilter(LaunchClassLoader loader, NameFilter filter) {
        if (filter.test(loader.getClass().getName())) throw new IllegalArgumentException();
        loader.filter = filter;
    }

    /**
     * Pops first, so the stack no longer holds the array when the ']' check runs. afterValue then
     * updates the parent if it was an object value.
     */
    public static void endArray(JsonReader json) throws IOException {
        if (popStack(json) != 3) {
            throw new JsonException(json, "not in an array");
        }

        expectChar(json, ']');
        afterValue(json);
    }

    /**
     * Only valid in an array or in an object at key position, and it consumes nothing. Because
     * maybeAddComma inserts a ',' in front of the first element, a ',' lookahead means another
     * element follows, while ']' or '}' ends the loop.
     */
    public static boolean hasNextElement(JsonReader json) throws IOException {
        byte top = peekStack(json);

        if (top == 1 || top == 3) {
            return peekNext(json, false) == ',';
        } else {
            throw new JsonException(json, "not in an array/object key");
        }
    }

    private static boolean consumeMinus(JsonReader json) throws IOException {
        if (peekNext(json, false) == '-') {
            consumePeek(json);
            return true;
        }

        return false;
    }

    /**
     * Accepts an optional minus, integer digits and a non-negative exponent, but no fraction part.
     */
    public static int nextInt(JsonReader json) throws IOException {
        checkValueStart(json);
        boolean isNeg = consumeMinus(json);
        long l = applyExponent(json, readInteger(json, true));
        // The cast keeps the low 32 bits, so values outside the int range wrap.
        return (int) (isNeg ? -l : l);
    }

    /**
     * Matches s char by char. Only the first char may come from the lookahead; the rest are read
     * raw, so whitespace inside the literal fails the match.
     */
    private static void expectLiteral(JsonReader json, String s) throws IOException {
        for (int i = 0, max = s.length(); i < max; i++) {
            char ch = s.charAt(i);
            char actual = nextChar(json, true);
            if (actual != ch) throw new JsonException(json, "unexpected char %s", describeChar(actual));
        }
    }

    /**
     * In an array, checkValueStart consumes the element's ',' before the '{' is read. Both
     * lookahead slots are empty after expectChar, which is what maybeAddComma requires.
     */
    public static void beginObject(JsonReader json) throws IOException {
        checkValueStart(json);
        expectChar(json, '{');
        pushStack(json, (byte) 1);
        maybeAddComma(json);
    }

    /**
     * Reads the whole stream into a heap buffer, flipped so position is 0 and limit is the byte
     * count. I/O errors are rethrown unchecked.
     */
    public static ByteBuffer readAllBytes(URLConnection urlCon) {
        try (InputStream is = urlCon.getInputStream()) {
            ByteBuffer ret = ByteBuffer.allocate(Math.max(is.available(), 16384));
            int read;

            while ((read = is.read(ret.array(), ret.arrayOffset() + ret.position(), ret.remaining())) != -1) {
                ret.position(ret.position() + read);

                if (ret.hasRemaining()) continue;
                // A full buffer is probed with one single-byte read, so a stream that exactly
                // fills it ends without growing.
                if ((read = is.read()) == -1) break;

                // Doubles the capacity and keeps the probe byte. For example, 20000 bytes fill
                // 16384, grow to 32768 holding 16385, and then read the remaining 3615.
                ByteBuffer newRet = ByteBuffer.allocate(ret.capacity() << 1);
                ret.flip();
                newRet.put(ret);
                newRet.put((byte) read);
                ret = newRet;
            }

            ret.flip();

            return ret;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Starts recording input so rollbackSnapshot can reparse from this point. It throws while a
     * replay is active, i.e. while the owner is reading from the ReplayReader.
     */
    public static void markSnapshot(JsonReader json) {
        if (json.replay == null) json.replay = new ReplayReader(json);
        ReplayReader replay = json.replay;
        if (replay.owner.reader == replay) throw new IllegalStateException();

        // While recording is true, every char read from the underlying reader, whitespace included,
        // is appended to the replay text.
        replay.owner.recording = true;
        replay.savedTop = replay.owner.stackTop;
        // Saves stack entries 0 to stackTop so a rollback restores the parse state as of this point.
        System.arraycopy(replay.owner.stack, 0, replay.savedStack, 0, replay.savedTop + 1);
        replay.text.setLength(0);
        // Chars already in the lookahead were read before recording began, so they are put at the
        // front of the replay text in order.
        if (replay.owner.peeked != -1) {
            replay.text.append((char) replay.owner.peeked);
            if (replay.owner.peekedNext != -1) replay.text.append((char) replay.owner.peekedNext);
        }
    }

    /**
     * Marks the end of an object member's value by returning the top from 2 to 1; array state 3 is
     * left unchanged.
     */
    private static void afterValue(JsonReader json) {
        if (peekStack(json) == 2) overwriteTop(json, (byte) 1);
    }

    private static char nextChar(JsonReader json, boolean raw) throws IOException {
        char ch;

        // A pending lookahead char is returned first. Otherwise, with raw false whitespace is
        // skipped via readRawChar, and with raw true the next char is taken raw, as string
        // contents and literals need. Both modes throw EOFException at end of input.
        if (json.peeked != -1) {
            ch = (char) json.peeked;
            consumePeek(json);
        } else if (raw) {
            int rawCh = json.reader.read();
            if (rawCh == -1) throw new EOFException();
            ch = (char) rawCh;

            if (json.recording) {
                appendTo(json.replay, ch);
            }
        } else {
            ch = (char) readRawChar(json, false);
        }

        return ch;
    }

    /**
     * Requires an earlier markSnapshot, since json.replay is used without a null check. It stops
     * recording, routes the owner's reads through the ReplayReader and restores the stack saved at
     * the mark.
     */
    public static void rollbackSnapshot(JsonReader json) {
        ReplayReader replay = json.replay;
        replay.owner.recording = false;

        // The underlying reader is kept in replay.reader only when it is not already the replay,
        // so a second rollback does not make the replay wrap itself.
        if (replay.owner.reader != replay) {
            replay.reader = replay.owner.reader;
            replay.owner.reader = replay;
        }

        replay.owner.stackTop = replay.savedTop;
        System.arraycopy(replay.savedStack, 0, replay.owner.stack, 0, replay.savedTop + 1);
        // The lookahead is cleared because its chars were placed in the replay text by
        // markSnapshot; readPos 0 restarts that text.
        replay.owner.peekedNext = -1;
        replay.owner.peeked = -1;
        replay.readPos = 0;
    }

    /**
     * Returns the reader's single reused builder, emptied, so each result must be turned into a
     * String before the next call reuses it.
     */
    private static StringBuilder getBuilder(JsonReader json) {
        StringBuilder ret = json.text;
        if (ret == null) ret = json.text = new StringBuilder();
        ret.setLength(0);
        return ret;
    }

    /**
     * Finds the OS from the native library file extension, e.g. "x.dll" on Windows or "libx.so" on
     * Linux. The lowercased extension must match the extension of an OperatingSystem constant, or
     * a RuntimeException is thrown.
     */
    public static OperatingSystem getCurrentOs() {
        String name = System.mapLibraryName("x");
        String fileExt = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);

        for (OperatingSystem os : OperatingSystem.values()) {
            if (os.extension.equals(fileExt)) return os;
        }

        throw new RuntimeException("unknown "+fileExt);
    }

    /**
     * Adds an optional fraction and exponent to the integer part i and updates the stack. A '.'
     * must be followed by at least one digit.
     */
    private static double readFraction(JsonReader json, long i) throws IOException {
        double ret = i;
        int ch = peekNext(json, true);

        if (ch == '.') {
            consumePeek(json);
            ch = peekNext(json, false);

            if (ch < '0' || ch > '9') throw new JsonException(json, "not a valid fraction digit");

            int zeroExponent = 0; // exponent for the skipped zeroes

            // Leading zeros after the point are counted here because readInteger drops them;
            // "1.00" ends with j = 0 and adds nothing.
            while (ch == '0') {
                zeroExponent--;
                consumePeek(json);
                ch = peekNext(json, true);
            }

            long j;

            if (ch >= '1' && ch <= '9') {
                j = readInteger(json, false);
                if (j < 0) throw new JsonException(json, "negative number fraction");
            } else {
                j = 0;
            }

            // Scales the fraction digits below the point. ceil(log10(j + 1)) counts the digits of
            // j and zeroExponent shifts for the skipped zeros. For "1.05": zeroExponent = -1,
            // j = 5, one digit, so frac = 5 * 10^-2 = 0.05. For "0.10": j = 10, two digits, so
            // frac = 0.1.
            double frac = j * Math.pow(10, zeroExponent - Math.ceil(Math.log10(j + 1)));
            if (ret >= 0) ret += frac;
            else ret -= frac;
        }

        // No exponent gives 10^0 = 1; for "1.5e2", 1.5 * 100 = 150, and "5e-1" gives 0.5.
        ret *= Math.pow(10, readExponentPart(json));
        afterValue(json);

        return ret;
    }

    /**
     * Expects the opening quote after optional whitespace and reads the string into value, then
     * updates the stack.
     */
    private static void readStringValue(JsonReader json, Appendable value) throws IOException {
        checkValueStart(json);

        if (nextChar(json, false) != '"') {
            throw new JsonException(json, "not a string value");
        }

        readStringInto(json, value);
        afterValue(json);
    }

    /**
     * Stops recording without replaying; the recorded text is left in place and markSnapshot
     * clears it on the next use. Does nothing if no snapshot was ever made.
     */
    public static void discardSnapshot(JsonReader json) {
        if (json.replay != null) json.replay.owner.recording = false;
    }

    /**
     * Classifies the next value by its first char without consuming input. In an array it looks
     * past the element's ',' with peekSecond, and throws "no more array elements" when a ']' comes
     * next.
     */
    public static JsonToken peekValueType(JsonReader json) throws IOException {
        byte top = peekStack(json);
        if (top != 3 && top != 2) throw new JsonException(json, "not in an array/object value");

        char ch = (char) peekNext(json, false);

        // For object values the ':' was already consumed by readObjectKey, so the first lookahead
        // char is the value itself.
        if (top == 3) {
            if (ch != ',') throw new JsonException(json, "no more array elements");
            ch = peekSecond(json);
        }

        switch (ch) {
        case '{': return JsonToken.OBJECT;
        case '[': return JsonToken.ARRAY;
        case '"': return JsonToken.STRING;

        case '-':
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            return JsonToken.NUMBER;

        case 'n': return JsonToken.NULL;
        case 't':
        case 'f': return JsonToken.BOOLEAN;

        default:
            throw new JsonException(json, "unexpected char %s", describeChar(ch));
        }
    }

    /**
     * Reads the next object key into the shared builder; exactly one value read must follow before
     * the next hasNextElement call.
     */
    public static String nextName(JsonReader json) throws IOException {
        StringBuilder sb = getBuilder(json);
        readObjectKey(json, sb);
        return sb.length() > 0 ? sb.toString() : "";
    }

    /**
     * Parses one library entry of a profile and passes the resulting name, allow flag, native
     * classifier and exclude list to LauncherInstall.addLibrary. Any field may be absent, leaving
     * null or the default true for allow.
     */
    private static void readLibrary(LauncherInstall inst, JsonReader json) throws IOException {
        String name = null;
        boolean allow = true;
        String nativeClassifier = null;
        List<String> excludes = null;

        beginObject(json);

        while (hasNextElement(json)) {
            switch (nextName(json)) {
            case "name":
                name = nextString(json);
                break;
            case "rules":
                // With a rules array present, the library starts disallowed and the last rule
                // whose os matches decides. For example, on Linux, [allow, disallow for os osx]
                // leaves allow true, and on macOS it becomes false. A rule without os matches
                // every platform.
                allow = false;

                beginArray(json);
                while (hasNextElement(json)) {
                    boolean isAllow = true;
                    boolean osMatches = true;

                    beginObject(json);

                    while (hasNextElement(json)) {
                        switch (nextName(json)) {
                        case "action":
                            isAllow = nextString(json).equals("allow");
                            break;
                        case "os":
                            beginObject(json);

                            while (hasNextElement(json)) {
                                if (nextName(json).equals("name")) {
                                    if (!inst.os.platformName.equals(nextString(json))) {
                                        osMatches = false;
                                    }
                                } else {
                                    skipValue(json);
                                }
                            }

                            endObject(json);
                            break;
                        default:
                            skipValue(json);
                            break;
                        }
                    }

                    endObject(json);

                    // A rule with an os name other than the current platform's is ignored.
                    if (osMatches) {
                        allow = isAllow;
                    }
                }
                endArray(json);
                break;
            case "natives":
                beginObject(json);

                while (hasNextElement(json)) {
                    // Only the key equal to the current platform name supplies the classifier; the
                    // other platforms' entries are skipped.
                    if (nextName(json).equals(inst.os.platformName)) {
                        nativeClassifier = nextString(json);
                    } else {
                        skipValue(json);
                    }
                }

                endObject(json);
                break;
            case "extract":
                beginObject(json);

                while (hasNextElement(json)) {
                    if (nextName(json).equals("exclude")) {
                        // A later exclude array replaces an earlier one instead of adding to it.
                        excludes = new ArrayList<>();
                        beginArray(json);

                        while (hasNextElement(json)) {
                            excludes.add(nextString(json));
                        }

                        endArray(json);
                    } else {
                        skipValue(json);
                    }
                }

                endObject(json);
                break;
            default:
                skipValue(json);
                break;
            }
        }

        endObject(json);

        LauncherInstall.addLibrary(inst, name, allow, nativeClassifier, excludes);
    }

    // inserts a virtual ',' so hasNextElement also reports the first element
    private static void maybeAddComma(JsonReader json) throws IOException {
        // Requires both lookahead slots to be empty, so the ',' can be put in front of the first
        // element's char.
        if (json.peeked != -1) throw new IllegalStateException();
        char ch = (char) peekNext(json, false);

        if (ch == '}' || ch == ']') return;

        // For "[5]", the lookahead becomes ',' then '5'. For "[]", the ']' stays alone and
        // hasNextElement returns false.
        json.peekedNext = json.peeked;
        json.peeked = ',';
    }

    /**
     * Valid only where a value may start: state 2 after a key, or state 3 inside an array. In an
     * array it consumes the ',' in front of the element.
     */
    private static void checkValueStart(JsonReader json) throws IOException {
        byte top = peekStack(json);
        if (top != 3 && top != 2) throw new JsonException(json, "not in an array/object value");
        if (top == 3 && nextChar(json, false) != ',') throw new JsonException(json, "no value");
    }

    /**
     * Builds baseDir/versions/<name>/<name>.jar, taking the name from jarName and otherwise from
     * id; e.g. id "1.0" gives versions/1.0/1.0.jar. Returns null when neither is set.
     */
    public static URL getVersionJarUrl(LauncherInstall inst) throws MalformedURLException {
        String name;

        if (inst.jarName != null) {
            name = inst.jarName;
        } else if (inst.id != null) {
            name = inst.id;
        } else {
            return null;
        }

        return inst.baseDir.resolve("versions").resolve(name)
                .resolve(name.concat(".jar")).toUri().toURL();
    }

    /**
     * Accepts state 1 or 2, then expects the closing brace.
     */
    public static void endObject(JsonReader json) throws IOException {
        byte top = popStack(json);
        if (top != 1 && top != 2) throw new JsonException(json, "not in an object");
        expectChar(json, '}');
        // When the empty marker is on top, the document's outer container has closed and there is
        // no parent value to update.
        if (peekStack(json) != 0) afterValue(json);
    }

    /**
     * Same as beginObject but for '[' and state 3: the element's ',' is consumed when nested in an
     * array.
     */
    public static void beginArray(JsonReader json) throws IOException {
        checkValueStart(json);
        expectChar(json, '[');
        pushStack(json, (byte) 3);
        maybeAddComma(json);
    }

    /**
     * Returns the signed exponent, or 0 when no 'e' or 'E' follows, and end of input is allowed at
     * that point.
     */
    private static long readExponentPart(JsonReader json) throws IOException {
        int ch = peekNext(json, true);
        if (ch != 'e' && ch != 'E') return 0;
        consumePeek(json);
        boolean neg;
        ch = peekNext(json, false);

        if (ch == '+') {
            consumePeek(json);
            neg = false;
        } else if (ch == '-') {
            consumePeek(json);
            neg = true;
        } else {
            neg = false;
        }

        // Leading zeros are accepted in the exponent, e.g. "1e05" gives 5.
        long ret = readInteger(json, false);

        return neg ? -ret : ret;
    }

    public static String getMainClass(LauncherInstall inst) {
        return inst.mainClass;
    }

    /**
     * The first char picks the literal: 't' must spell "true", and any other char must spell
     * "false", so "x" fails at its first char.
     */
    public static boolean nextBoolean(JsonReader json) throws IOException {
        checkValueStart(json);
        boolean ret = (char) peekNext(json, false) == 't';

        if (ret) {
            expectLiteral(json, "true");
        } else {
            expectLiteral(json, "false");
        }

        afterValue(json);

        return ret;
    }

    /**
     * Reads one raw char and maps it to 0 to 15, accepting both letter cases, e.g. 'c' or 'C'
     * gives 12.
     */
    private static int readHexDigit(JsonReader json) throws IOException {
        char ch = nextChar(json, true);

        if (ch >= '0' && ch <= '9') {
            return ch - '0';
        } else if (ch >= 'a' && ch <= 'f') {
            return ch - 'a' + 0xa;
        } else if (ch >= 'A' && ch <= 'F') {
            return ch - 'A' + 0xa;
        } else {
            throw new JsonException(json, "invalid hex char %s while trying to parse a hex-encoded value",
                    describeChar(ch));
        }
    }

    /**
     * Returns a Long when the number stays integral and a Double when it has a fraction or a
     * negative exponent. For example, "-12" gives Long -12, "3e2" gives Long 300, "3e-2" gives
     * Double 0.03 and "1.5" gives Double 1.5.
     */
    public static Number nextNumber(JsonReader json) throws IOException {
        checkValueStart(json);
        boolean isNeg = consumeMinus(json);
        long l = readInteger(json, true);
        Number ret;

        switch (peekNext(json, true)) {
        case '.':
            ret = readFraction(json, l);
            break;
        case 'e':
        case 'E':
            if (peekSecond(json) == '-') {
                ret = readFraction(json, l);
                break;
            }
            // a non-negative exponent keeps the value integral
        default:
            ret = applyExponent(json, l);
            break;
        }

        // Negation re-boxes in the same type as the result, so a Double stays Double and a Long
        // stays Long.
        if (isNeg) {
            if (ret instanceof Double) {
                ret = -ret.doubleValue();
            } else {
                ret = -ret.longValue();
            }
        }

        return ret;
    }

    /**
     * Compares by reference, so only the same String object (or both null) returns the name alone;
     * equal but distinct strings still get the suffix.
     */
    public static String formatWithOrigin(String name, String sourceFile) {
        if (name == sourceFile) return name;
        return name + " (" + sourceFile + ")";
    }

    public static Set<URL> getLibraries(LauncherInstall inst) {
        return inst.classUrls;
    }

    /**
     * Loads a profile and then each profile it inherits from, child first. id, jar and mainClass
     * are set only while still null, so the earliest profile in the chain wins, while libraries
     * from every profile are added in chain order. I/O errors are rethrown unchecked.
     */
    public static void loadProfile(LauncherInstall inst, Path jsonPath) {
        try {
            for (;;) {
                // visitedProfiles records every profile path visited, so an inheritsFrom chain that
                // returns to a path throws. The set lives in inst, so loading the same path again
                // later also throws.
                if (!inst.visitedProfiles.add(jsonPath)) throw new IOException("cyclic profile inheritance");
                String inheritsFrom = null;

                try (JsonReader jsonIn = new JsonReader(jsonPath)) {
                    beginObject(jsonIn);

                    while (hasNextElement(jsonIn)) {
                        switch (nextName(jsonIn)) {
                        case "id":
                            if (inst.id == null) {
                                inst.id = nextString(jsonIn);
                            } else {
                                skipValue(jsonIn);
                            }

                            break;
                        case "inheritsFrom":
                            // A repeated inheritsFrom key in one file overwrites the earlier
                            // value, so the last one is followed.
                            inheritsFrom = nextString(jsonIn);
                            break;
                        case "jar":
                            if (inst.jarName == null) {
                                inst.jarName = nextString(jsonIn);
                            } else {
                                skipValue(jsonIn);
                            }

                            break;
                        case "libraries":
                            beginArray(jsonIn);

                            while (hasNextElement(jsonIn)) {
                                readLibrary(inst, jsonIn);
                            }

                            endArray(jsonIn);

                            break;
                        case "mainClass":
                            if (inst.mainClass == null) {
                                inst.mainClass = nextString(jsonIn);
                            } else {
                                skipValue(jsonIn);
                            }

                            break;
                        default:
                            skipValue(jsonIn);
                        }
                    }

                    // The reader is closed by try-with-resources before the parent profile is
                    // opened.
                    endObject(jsonIn);
                }

                if (inheritsFrom == null) return;

                // The parent is resolved as baseDir/versions/<id>/<id>.json; e.g. inheritsFrom
                // "1.0" gives versions/1.0/1.0.json.
                jsonPath = inst.baseDir.resolve("versions").resolve(inheritsFrom).resolve(inheritsFrom.concat(".json"));
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static Set<Path> getNativeDirs(LauncherInstall install) {
        return install.nativeDirs;
    }

    private static void appendTo(ReplayReader r, char c) {
        r.text.append(c);
    }

    /**
     * Consumes the "null" literal where a value is expected, including the ',' in front of it in
     * an array.
     */
    public static void skipNull(JsonReader json) throws IOException {
        checkValueStart(json);
        expectLiteral(json, "null");
        afterValue(json);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased, so the original exception is thrown as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(e), so the compiler sees that path
        // ending.
        throw (T) t;
    }
}
