package miteren.launch;

import java.io.IOException;

public final class JsonException extends IOException {

	public JsonException(final JsonReader reader, final String message) {
		// The prefix from JsonParser.describePosition for this reader comes before the message.
		super(JsonParser.describePosition(reader).concat(message));
	}

	public JsonException(final JsonReader reader, final String format, final Object... args) {
		super(JsonParser.describePosition(reader).concat(String.format(format, args)));
	}

}
