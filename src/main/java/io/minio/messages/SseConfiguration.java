/*
 * Holds a bucket's list of default-encryption rules as an XML document, with each list item
 * written inline as a Rule element rather than inside a wrapper element.
 */
package io.minio.messages;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://s3.amazonaws.com/doc/2006-03-01/")
@Root(name = "ServerSideEncryptionConfiguration")
public class SseConfiguration {
  @ElementList(inline = true, name = "Rule", required = false)
  private List<SseConfigurationRule> ruleList;

  public SseConfiguration() {}

  public SseConfiguration(List<SseConfigurationRule> ruleList) {
    this.ruleList = Collections.unmodifiableList(ruleList);
  }

  /**
   * When no rules were set or parsed, returns an empty read-only list, otherwise a read-only view,
   * so callers never get null and cannot change the stored rules.
   */
  public List<SseConfigurationRule> rules() {
    if (this.ruleList == null) {
      return Collections.unmodifiableList(new LinkedList<SseConfigurationRule>());
    }

    return Collections.unmodifiableList(this.ruleList);
  }
}
