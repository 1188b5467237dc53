// Stand-in for Bukkit's YamlConfiguration, backed by SnakeYAML: values under dotted paths in
// nested maps, kept in file order. A section is a YamlConfiguration over the map at its path.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	
	private final Map<String, Object> map;
	
	private YamlConfiguration(Map<String, Object> map) {
		this.map=map;
	}
	
	/**
	 * A missing or empty file gives an empty configuration.
	 */
	public static YamlConfiguration loadConfiguration(File file) {
		Object data=null;
		if(file.exists()) {
			try (Reader in=new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				data=new Yaml().load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new YamlConfiguration(data instanceof Map ? stringKeys((Map<?, ?>) data) : new LinkedHashMap<String, Object>());
	}
	
	/**
	 * Keys become strings, as SnakeYAML reads "5:" as a number.
	 */
	private static Map<String, Object> stringKeys(Map<?, ?> data) {
		Map<String, Object> map=new LinkedHashMap<String, Object>();
		for(Map.Entry<?, ?> e:data.entrySet()) {
			Object value=e.getValue();
			map.put(String.valueOf(e.getKey()), value instanceof Map ? stringKeys((Map<?, ?>) value) : value);
		}
		return map;
	}
	
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options=new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out=new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, out);
		}
	}
	
	/**
	 * The map that holds the last key of the path, made on the way when create is true; else null
	 * where the path runs into a missing key or a value.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> parent(String[] keys, boolean create) {
		Map<String, Object> m=map;
		for(int i=0;i<keys.length-1 && m!=null;i++) {
			Object next=m.get(keys[i]);
			if(!(next instanceof Map) && create) {
				next=new LinkedHashMap<String, Object>();
				m.put(keys[i], next);
			}
			m=next instanceof Map ? (Map<String, Object>) next : null;
		}
		return m;
	}
	
	private Object get(String path) {
		String[] keys=path.split("\\.");
		Map<String, Object> m=parent(keys, false);
		return m==null ? null : m.get(keys[keys.length-1]);
	}
	
	public void set(String path, Object value) {
		String[] keys=path.split("\\.");
		parent(keys, true).put(keys[keys.length-1], value);
	}
	
	public void createSection(String path) {
		set(path, new LinkedHashMap<String, Object>());
	}
	
	public boolean isSet(String path) {
		return get(path)!=null;
	}
	
	/**
	 * 0 when the value is absent or not a number.
	 */
	public int getInt(String path) {
		Object value=get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	/**
	 * Any value as text, so the number 5 reads "5"; null when absent.
	 */
	public String getString(String path) {
		Object value=get(path);
		return value==null ? null : value.toString();
	}
	
	public List<?> getList(String path) {
		Object value=get(path);
		return value instanceof List ? (List<?>) value : null;
	}
	
	@SuppressWarnings("unchecked")
	public YamlConfiguration getConfigurationSection(String path) {
		Object value=get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}
	
	/**
	 * This section's own keys, as getKeys(false) gives them in Bukkit.
	 */
	public Set<String> getKeys(boolean deep) {
		return map.keySet();
	}
	
}
