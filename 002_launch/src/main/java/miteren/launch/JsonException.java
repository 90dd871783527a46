package miteren.launch;

import java.io.IOException;

public final class JsonException extends IOException {

	public JsonException(final JsonReader reader, final String message) {
		// The prefix from InstallJsonParser.ffs for this reader comes before the message.
		super(InstallJsonParser.ffs(reader).concat(message));
	}

	public JsonException(final JsonReader reader, final String format, final Object... args) {
		super(InstallJsonParser.ffs(reader).concat(String.format(format, args)));
	}

}
