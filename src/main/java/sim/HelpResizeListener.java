package sim;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// COMPONENT LISTENER #2: update sidebar after editorpane and scroll area resize
final class HelpResizeListener extends ComponentAdapter
{
      private HelpWindow helpWindow;

      HelpResizeListener(HelpWindow hp)
      {
          super();
          helpWindow = hp;
      }
      
      /**
       * A resize changes the visible part of the document, which the sidebar must reflect.
       */
      @Override
      public final void componentResized(final ComponentEvent componentEvent)
      {
          helpWindow.sidebar.refresh();
      }
}
