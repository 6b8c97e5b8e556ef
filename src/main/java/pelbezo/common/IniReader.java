/*
 * Parses INI-style text from a file path, a byte array or an app asset into a map from section
 * name to Properties, and answers string and int lookups with caller defaults. Each constructor
 * reads the whole input at once through read, which hands every line to parseLine; the current
 * section and its Properties are state shared across those calls. The file and byte constructors
 * record the input size in bytes, while the asset constructor leaves it 0.
 */
package pelbezo.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class IniReader {
    private Map<String, Properties> sections;
    private Properties properties;
    private String section;
    private int m_nFileLineNum = 0;
    private int m_nFileSize = 0;

    /**
     * A missing file makes the FileReader constructor throw before the size is read; text is
     * decoded with the platform default charset.
     */
    public IniReader(String filename) throws IOException {
        this.sections = new HashMap<String, Properties>();
        File file = new File(filename);
        BufferedReader reader = new BufferedReader(new FileReader(file));
        if (file.exists())
            this.m_nFileSize = (int)file.length();
        else
            this.m_nFileSize = 0;
        read(reader);
        reader.close();
    }

    public IniReader(byte[] streamData) throws IOException {
        this.sections = new HashMap<String, Properties>();
        ByteArrayInputStream  stream=new ByteArrayInputStream(streamData);
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        this.m_nFileSize = streamData.length;
        read(reader);
        reader.close();
    }

    /**
     * Errors are printed and swallowed, so a missing asset gives an empty reader whose getters
     * return the defaults.
     */
    public IniReader(Context context, String resStr)
    {
        try {
            this.sections = new HashMap<String, Properties>();
            InputStream stream = context.getResources().getAssets().open(resStr);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            read(reader);
            reader.close();

        }catch(Exception e){
             e.printStackTrace();
        }

    }

    private void read(BufferedReader reader) throws IOException {
        String line;
        // Counts every physical line, including blank, comment and header lines.
        m_nFileLineNum = 0;
        while ((line = reader.readLine()) != null) {
            m_nFileLineNum++;
            parseLine(line);
        }
    }

    private void parseLine(String line) {
        line = line.trim();
        // A whole trimmed line in brackets starts a section; the greedy pattern keeps inner
        // brackets, so "[a]b]" names section "a]b", and a repeated header replaces the earlier
        // section's entries.
        if (line.matches("\\[.*\\]")) {
            section = line.replaceFirst("\\[(.*)\\]", "$1");
            properties = new Properties();
            sections.put(section, properties);
        } else if (properties != null && !line.startsWith(";") && !line.isEmpty()) {
            int i = line.indexOf('=');
            // Splits at the first '=', so "url=a=b" stores "a=b" under "url"; lines with no '=' or
            // an empty key are ignored, and a repeated key keeps the last value.
            if (i > 0) {
                String name = line.substring(0, i).trim();
                String value = line.substring(i + 1).trim();
                properties.setProperty(name, value);
            }
        }
    }

    public String getValue(String section, String name, String strDefault) {
        Properties properties = sections.get(section);
        if (properties == null) {
            return strDefault;
        }
        String str = properties.getProperty(name);
        if (str == null)
            return strDefault;

        return str;
    }

    public int getIntValue(String section, String name, int nDefault) {
        Properties properties = sections.get(section);
        if (properties == null) {
            return nDefault;
        }
        String str = properties.getProperty(name);
        if (str == null)
            return nDefault;
        // A present but non-numeric value such as "" or "12a" throws NumberFormatException instead
        // of returning the default.
        return Integer.valueOf(str);
    }

    /**
     * Returns the stored Properties itself, or null for an unknown section, so changes to it show
     * in later lookups.
     */
    public Properties getSection(String section) {
        return sections.get(section);
    }

    public int getFileSize()
    {
        return this.m_nFileSize;
    }

    public int getFileLine()
    {
        return this.m_nFileLineNum;
    }
}
