package miteren.launch;

/**
 * The kind of the next json value, as peekValueType reports it.
 */
public enum JsonToken {
	
	NULL,
	STRING,
	NUMBER,
	BOOLEAN,
	ARRAY,
	OBJECT
	
}
