package syrodor.widgets;

import java.util.Map;

/**
 *  An interface for an object that can own an IClipboard.  An IClipboard can
 *	have only one owner, though an object can "own" more than one IClipboard.
 */
public interface IClipboardOwner
{
  /* ******** OWNERSHIP INVOLVEMENT METHODS ******** */

  /**
   *  This method is called when an object loses the ownership of the
   *	IClipboard.
   *
   *  @param clipboard the clipboard lost.
   */
  public void lostOwnership( IClipboard clipboard );


  /* ******** EDITOR-LIKE FUNCTIONS ******** */

  public boolean isPasteSupported();


  /**
   * IClipboard puts "contents" into the maps from paste, cut and copy, so they must be mutable.
   */
  public Map<String, Object> paste();


  public boolean isCutSupported();


  public Map<String, Object> cut();


  public boolean isCopySupported();


  public Map<String, Object> copy();


  /**
   * This gates only the Delete action. Duplicate follows isCopySupported instead.
   */
  public boolean isDeleteSupported();


  /**
   * IClipboard puts "lastDeleteContents" into this map, so it must be mutable.
   */
  public Map<String, Object> undelete();
}
