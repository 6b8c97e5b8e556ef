/*
 * Wraps one ApplySseByDefault element as an XML Rule, and its two accessors read through to that
 * element.
 */
package io.minio.messages;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://s3.amazonaws.com/doc/2006-03-01/")
@Root(name = "Rule")
public class SseConfigurationRule {
  @Element(name = "ApplyServerSideEncryptionByDefault")
  ApplySseByDefault sseDefault;

  public SseConfigurationRule() {}

  public SseConfigurationRule(String kmsMasterKeyId, SseAlgorithm sseAlgorithm) {
    this.sseDefault = new ApplySseByDefault(kmsMasterKeyId, sseAlgorithm);
  }

  /**
   * Both accessors return null when the default element is absent, for example after the
   * no-argument constructor before parsing fills the field.
   */
  public String kmsMasterKeyId() {
    if (this.sseDefault == null) {
      return null;
    }

    return this.sseDefault.kmsMasterKeyId();
  }

  public SseAlgorithm sseAlgorithm() {
    if (this.sseDefault == null) {
      return null;
    }

    return this.sseDefault.sseAlgorithm();
  }
}
