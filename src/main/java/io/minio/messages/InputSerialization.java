/*
 * Builds the input-format part of an object-select request, which Simple XML writes out as an
 * InputSerialization element. Each constructor fills exactly one of the CSV, JSON or Parquet
 * children. The other two stay null and, being optional, are left out of the XML. The compression
 * type is set only by the CSV and JSON constructors.
 */
package io.minio.messages;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InputSerialization")
public class InputSerialization {
  @Element(name = "CompressionType", required = false)
  private CompressionType compressionType;

  @Element(name = "Parquet", required = false)
  private ParquetInputSerialization parquet;

  @Element(name = "JSON", required = false)
  private JsonInputSerialization json;

  @Element(name = "CSV", required = false)
  private CsvInputSerialization csv;

  /**
   * The eight arguments go straight into one CsvInputSerialization, keeping their order, so only
   * the CSV child is written.
   */
  public InputSerialization(
      CompressionType compressionType,
      boolean allowQuotedRecordDelimiter,
      Character comments,
      Character quoteEscapeCharacter,
      FileHeaderInfo fileHeaderInfo,
      Character fieldDelimiter,
      Character quoteCharacter,
      Character recordDelimiter) {
    this.compressionType = compressionType;
    this.csv =
        new CsvInputSerialization(
            allowQuotedRecordDelimiter,
            comments,
            quoteEscapeCharacter,
            fileHeaderInfo,
            fieldDelimiter,
            quoteCharacter,
            recordDelimiter);
  }

  public InputSerialization(CompressionType compressionType, JsonType jsonType) {
    this.compressionType = compressionType;
    this.json = new JsonInputSerialization(jsonType);
  }

  /**
   * The Parquet form takes no compression type, so CompressionType stays null and is omitted.
   */
  public InputSerialization() {
    this.parquet = new ParquetInputSerialization();
  }
}
