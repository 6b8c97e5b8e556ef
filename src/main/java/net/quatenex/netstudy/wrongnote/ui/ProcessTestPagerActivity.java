/*
 * Declares no members and relies wholly on BaseProcessingActivity.
 */
package net.quatenex.netstudy.wrongnote.ui;

public class ProcessTestPagerActivity extends BaseProcessingActivity {

}
