/*
 * Converts between IData and JSON through Jackson trees. encodeToBytes builds a JsonNode with
 * toNode, writes it compact or pretty, and encodes the text in the chosen charset. decodeFromBytes
 * decodes the bytes with that same charset, parses them into a tree and rebuilds the IData with
 * toValue. The mapper, the pretty-print flag and the encoding are instance state shared by both
 * directions, so the setters must run before the calls they should affect.
 */
package com.wm.util.coder;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.coder.resources.CoderExceptionBundle;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Codes IData as JSON. Objects are IData, arrays of objects IData[] and other arrays Object[];
 * Maps and Lists are written as objects and arrays. A root array is read under ROOT_ARRAY_KEY.
 */
public class IDataJSONCoder {

	public static final String ROOT_ARRAY_KEY = "$rootArray";

	/**
	 * Encodings of the JSON bytes.
	 */
	public enum JSON_ENCODING {
		UTF8(StandardCharsets.UTF_8);

		private final Charset charset;

		JSON_ENCODING(Charset charset) {
			this.charset = charset;
		}
	}

	private final ObjectMapper mapper = new ObjectMapper();
	private boolean prettyPrint;
	private JSON_ENCODING encoding = JSON_ENCODING.UTF8;

	public void setPrettyPrint(boolean prettyPrint) {
		this.prettyPrint = prettyPrint;
	}

	public void setEncoding(JSON_ENCODING encoding) {
		this.encoding = encoding;
	}

	public byte[] encodeToBytes(IData data) throws InvalidDatatypeException, IOException {
		JsonNode node = toNode(data);
		String json = prettyPrint ? mapper.writerWithDefaultPrettyPrinter().writeValueAsString(node) : mapper.writeValueAsString(node);
		return json.getBytes(encoding.charset);
	}

	/**
	 * @throws IOException if the bytes are not a JSON object or array
	 */
	public IData decodeFromBytes(byte[] bytes) throws IOException {
		JsonNode node = mapper.readTree(new String(bytes, encoding.charset));
		// A root array cannot be an IData by itself, so it is wrapped in a new IData under
		// ROOT_ARRAY_KEY; for example, "[1,2]" gives the single entry $rootArray = Object[]{1, 2}.
		if (node != null && node.isArray()) {
			IData data = IDataFactory.create();
			data.getCursor().insertAfter(ROOT_ARRAY_KEY, toValue(node));
			return data;
		}
		// A root scalar such as 42 or "text" is rejected with the bundle's invalid-stream message.
		if (node == null || !node.isObject()) {
			throw new IOException(ResourceBundle.getBundle(CoderExceptionBundle.class.getName())
					.getString(CoderExceptionBundle.JSONCODER_INVALID_JSON_STREAM));
		}
		return (IData) toValue(node);
	}

	private Object toValue(JsonNode node) {
		if (node.isObject()) {
			IData data = IDataFactory.create();
			IDataCursor cursor = data.getCursor();
			for (Map.Entry<String, JsonNode> field : node.properties()) {
				cursor.insertAfter(field.getKey(), toValue(field.getValue()));
			}
			return data;
		}
		if (node.isArray()) {
			// An empty array starts as false, so "[]" becomes Object[0] rather than IData[0]; a
			// single non-object element, as in [{}, 1], also makes the result Object[].
			boolean allObjects = node.size() > 0;
			for (JsonNode element : node) {
				allObjects &= element.isObject();
			}
			Object[] array = allObjects ? new IData[node.size()] : new Object[node.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = toValue(node.get(i));
			}
			return array;
		}
		// JSON null becomes a null value; other scalars become Jackson's plain Java types, such as
		// String, Integer or Boolean.
		return node.isNull() ? null : mapper.convertValue(node, Object.class);
	}

	private JsonNode toNode(Object value) throws InvalidDatatypeException {
		if (value == null) {
			return NullNode.getInstance();
		}
		if (value instanceof IData) {
			ObjectNode object = mapper.createObjectNode();
			IDataCursor cursor = ((IData) value).getCursor();
			while (cursor.next()) {
				object.set(cursor.getKey(), toNode(cursor.getValue()));
			}
			return object;
		}
		if (value instanceof Map) {
			ObjectNode object = mapper.createObjectNode();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				// Map keys are written with String.valueOf, so the key 1 becomes "1" and a null
				// key becomes "null".
				object.set(String.valueOf(entry.getKey()), toNode(entry.getValue()));
			}
			return object;
		}
		if (value instanceof Object[] || value instanceof List) {
			ArrayNode array = mapper.createArrayNode();
			// Lists and Object arrays, including IData[], both become JSON arrays, and each
			// element is converted recursively.
			for (Object element : value instanceof List ? (List<?>) value : Arrays.asList((Object[]) value)) {
				array.add(toNode(element));
			}
			return array;
		}
		// Only strings, numbers and booleans pass as scalars; any other type, such as a Date,
		// raises InvalidDatatypeException, which encodeToBytes passes on.
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return mapper.valueToTree(value);
		}
		throw new InvalidDatatypeException("A value of type " + value.getClass().getName() + " cannot be written as JSON");
	}
}
