package de.rendavia.gson.stream;

public enum JsonToken {

	/**
	 * The opening of a JSON array.
	 */
	BEGIN_ARRAY,

	/**
	 * The closing of a JSON array.
	 */
	END_ARRAY,

	/**
	 * The opening of a JSON object.
	 */
	BEGIN_OBJECT,

	/**
	 * The closing of a JSON object.
	 */
	END_OBJECT,

	/**
	 * A JSON property name. Within objects, tokens alternate between names and
	 * their values.
	 */
	NAME,

	/**
	 * A JSON string.
	 */
	STRING,

	/**
	 * A JSON number.
	 */
	NUMBER,

	/**
	 * A JSON {@code true} or {@code false}.
	 */
	BOOLEAN,

	/**
	 * A JSON {@code null}.
	 */
	NULL,

	/**
	 * The end of the JSON stream.
	 */
	END_DOCUMENT;

}
