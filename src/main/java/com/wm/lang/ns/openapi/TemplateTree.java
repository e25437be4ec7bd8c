package com.wm.lang.ns.openapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches request paths against URL templates, in which {name} stands for one path segment.
 */
public class TemplateTree {

	private static final Pattern PARAMETER = Pattern.compile("\\{[^/{}]*\\}");

	private final Map<String, Pattern> templates = new LinkedHashMap<>();

	public TemplateTree(Set<String> templates) {
		for (String template : templates) {
			this.templates.put(template, Pattern.compile(getRegularizedTemplate(template)));
		}
	}

	/**
	 * @return the templates that match the whole path, in the order they were given
	 */
	public List<String> getMatchingTemplates(String path) {
		List<String> matching = new ArrayList<>();
		for (Map.Entry<String, Pattern> template : templates.entrySet()) {
			if (template.getValue().matcher(path).matches())
				matching.add(template.getKey());
		}
		return matching;
	}

	/**
	 * @return a regular expression that matches the template's literal text as it is and each
	 *         {name} as one path segment, in a capturing group of its own
	 */
	public static String getRegularizedTemplate(String template) {
		StringBuilder regex = new StringBuilder();
		Matcher parameter = PARAMETER.matcher(template);
		int literalStart = 0;
		while (parameter.find()) {
			regex.append(Pattern.quote(template.substring(literalStart, parameter.start()))).append("([^/]+)");
			literalStart = parameter.end();
		}
		return regex.append(Pattern.quote(template.substring(literalStart))).toString();
	}
}
