/*
 * Reads each R.java as text, turning it into a map from "class.field", such as "string.app_name",
 * to the field's hex literal. The test then checks that the generated table agrees with the
 * project's own R.java on every key the two share. Keys that only one file has are not compared.
 */
package com.telnefen.qiuheti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The table aapt builds must give each resource that ships the id that the project's R.java gives it. */
public class ResourceIdsTest {
	/**
	 * The name this captures prefixes every field line that follows it, up to the next class
	 * header.
	 */
	private static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
	private static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");

	private static Map<String, String> ids(String path) throws Exception {
		Map<String, String> ids = new HashMap<String, String>();
		String type = null;
		for (String line : new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).split("\n")) {
			Matcher c = CLASS.matcher(line), f = FIELD.matcher(line);
			if (c.find()) {
				type = c.group(1);
			} else if (f.find()) {
				// Values stay text, so 0x7f020001 and 0x7F020001 would count as different. A
				// repeated key keeps its last value.
				ids.put(type + "." + f.group(1), f.group(2));
			}
		}
		return ids;
	}

	@Test
	public void shippedResourcesKeepTheirIds() throws Exception {
		Map<String, String> own = ids("src/main/java/com/telnefen/qiuheti/R.java");
		Map<String, String> built = ids("target/generated-r/com/telnefen/qiuheti/R.java");
		// Without this, an empty or unparsed generated file would leave the loop nothing to check,
		// and the test would pass.
		assertTrue(built.containsKey("string.app_name"));
		for (Map.Entry<String, String> e : built.entrySet()) {
			if (own.containsKey(e.getKey())) {
				assertEquals(e.getKey(), own.get(e.getKey()), e.getValue());
			}
		}
	}
}
