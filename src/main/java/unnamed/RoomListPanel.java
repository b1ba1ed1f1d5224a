/*
 * Singleton scene that lists game rooms under category header rows, with a sliding entrance, a
 * paged scroller and soft-key commands to select, open a menu or close. setRooms sorts incoming
 * rooms by category, then builds entries with a header row before each new category and the rooms
 * in ascending id order inside it. paintOverlay draws only the rows visible at
 * PagedScroller.scrollTop. confirmSelection requests tables for a real room, and update eases
 * slideX toward zero on each frame. The static block loads the room icon and status sprites from a
 * packed resource file before any instance is created.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameCanvas;

public final class RoomListPanel extends Scene {

   /**
    * Created lazily by getInstance and reused afterwards.
    */
   public static RoomListPanel instance;
   private static Image roomIcon;
   public static SpriteSheet statusIcons;
   /**
    * RoomInfo rows: headers with id -1 and real rooms. Only setRooms assigns it, so it is null
    * until the first setRooms call.
    */
   private Vector entries;
   public static String gameName;
   /**
    * Horizontal offset for the whole panel. scrollOut starts it at -screenWidth and scrollIn at
    * twice screenWidth, and update moves it back to 0.
    */
   private int slideX;
   private int selectedIndex;
   /**
    * Scaled row height, recomputed in updateLayout and used for both layout and scrolling.
    */
   private int rowHeight;

   private MenuItem selectCommand;
   private MenuItem menuCommand = new MenuItem("Menu",new RoomListMenuAction(this));
   private MenuItem closeCommand;

   public static RoomListPanel getInstance() {
      if(instance ==  null) {
         instance = new RoomListPanel();
      }

      return instance;
   }

   public final void scrollOut() {
      this.slideX = -GameCanvas.screenWidth;
   }

   public final void scrollIn() {
      this.slideX = GameCanvas.screenWidth << 1;
   }

   /**
    * Entering full screen rebuilds the background and frame, returns the selection to the top and
    * restores all three soft-key commands.
    */
   public final void enterFullScreen() {
      super.enterFullScreen();
      Scene.buildBackground();
      DrawUtil.getInstance().init("Danh sách phòng", GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 25 - Scene.hudHeight, 0);
      this.selectedIndex = 0;
      this.leftCommand = this.selectCommand;
      this.centerCommand = this.menuCommand;
      this.rightCommand = this.closeCommand;
      this.updateLayout();
   }

   public RoomListPanel() {
      this.selectCommand = new MenuItem("Chọn", new SelectRoomAction(this));
      this.closeCommand = new MenuItem("Đóng", new CloseRoomListAction(this));
      this.leftCommand = this.selectCommand;
      this.updateLayout();
   }

   public final void updateLayout() {
      this.rowHeight = Scene.lineHeight * SoftKeyScreen.scale;
      // The caption and scroller are reconfigured only while this panel is the current scene.
      if(GameCanvas.currentScene == this) {
         DrawUtil.getInstance().setCaption("Phòng  " + gameName, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 20 - Scene.hudHeight - 5, 1);
         DrawUtil.getInstance().panelY = 20;
         // The content height is entries.size() times rowHeight. The viewport leaves out the
         // 20-unit header, the HUD and the spacing on both sides.
         GameCanvas.scroller.configure(DrawUtil.getInstance().panelX, DrawUtil.getInstance().panelY + 20, DrawUtil.getInstance().panelWidth, this.rowHeight, DrawUtil.getInstance().panelWidth, this.entries.size() * this.rowHeight, DrawUtil.getInstance().panelWidth, DrawUtil.getInstance().panelHeight - 20 - Scene.hudHeight - 5 - (SoftKeyScreen.spacing << 1), this.entries.size());
      }
   }

   protected final void confirmSelection() {
      // An id of -1 marks a category header, so confirming on a header sends nothing.
      byte room = ((RoomInfo)this.entries.elementAt(this.selectedIndex)).id;
      if(room != -1) {
         RequestSender.getInstance().requestTables(room);
         GameCanvas.showLoading();

      }
   }

   public final void paint(Graphics g) {
      paintOverlay(g);
      super.paint(g);
   }

   public final void paintOverlay(Graphics g) {
      drawCachedBackground(g);
      GameCanvas.resetClip(g);
      g.translate(this.slideX, 0);
      // While a popup is open, only the background is painted.
      if(GameCanvas.popup == null) {
         DrawUtil.getInstance().paint(g);
         GameCanvas.resetClip(g);
         g.translate(DrawUtil.getInstance().panelX, DrawUtil.getInstance().panelY + Scene.hudHeight + SoftKeyScreen.spacing + 8);
         g.setClip(0, 1, DrawUtil.getInstance().panelWidth, DrawUtil.getInstance().panelHeight - (Scene.hudHeight + (SoftKeyScreen.spacing << 1)+ 8));
         // Shifting by -scrollTop puts row i, which sits at 4 + i * rowHeight, in its scrolled
         // position inside the clip.
         g.translate(0, -PagedScroller.scrollTop);
         // Visible window: with rowHeight 20, scrollTop 45 and screenHeight 240, topRow is 2 and
         // bottomRow is 2 + 10 + 1 = 13, capped at the entry count.
         int topRow = PagedScroller.scrollTop / this.rowHeight;
         int bottomRow = topRow + (GameCanvas.screenHeight - 40) / this.rowHeight + 1;
         if(bottomRow > this.entries.size()) {
            bottomRow = this.entries.size();
         }

         int y = 4 + topRow * this.rowHeight;
         int textYOffset = (this.rowHeight - GameCanvas.fontTiny.getHeight()) / 2;

         for(int i = topRow; i < bottomRow; ++i) {
            // The highlight is hidden while the list is being drag-scrolled.
            if(!this.scrollDragging && i == this.selectedIndex) {
               DrawUtil.fillBox(g, 5, y, GameCanvas.screenWidth - 50, this.rowHeight);
            }

            RoomInfo roomItem = (RoomInfo)this.entries.elementAt(i);
            if(roomItem.id == -1) {
               // Header rows show roomNames[4 + category] with a one-pixel underline instead of an
               // icon.
               GameCanvas.fontTiny.drawString(g, TextTables.roomNames[4 + roomItem.category], 15, y + this.rowHeight / 2 + 7 - GameCanvas.fontTiny.getHeight() - 2, 0);
               DrawUtil.fillRect(4, y + this.rowHeight / 2 + 7, GameCanvas.screenWidth - 48, 1, 6728277, g);
            } else {
               g.drawImage(roomIcon, 13 * SoftKeyScreen.scale, y + this.rowHeight / 2, 3);
               GameCanvas.fontTiny.drawString(g, "Phòng " + roomItem.id, 18 * SoftKeyScreen.scale + 16, y + textYOffset, 0);
               // A status icon is drawn only for fullness 0, 1 or 2.
               if(roomItem.fullness >= 0 && roomItem.fullness <= 2) {
                  statusIcons.drawFrame(roomItem.fullness, DrawUtil.getInstance().panelWidth - 25, y + this.rowHeight / 2, 0, 3, g);
               }
            }

            y += this.rowHeight;
         }
      }

      GameCanvas.resetClip(g);
   }

   public final void update() {
      if(this.slideX != 0) {
         // Halves the offset each frame: 3 becomes 1, then 0. A negative value stalls at -1
         // because -(-1) >> 1 is 0, so the next step snaps it to 0.
         this.slideX += -this.slideX >> 1;
      }

      if(this.slideX == -1) {
         this.slideX = 0;
      }

   }

   public final void setRooms(Vector rooms) {
      this.entries = new Vector();
      byte lastCategory = -1;
      // Sorts the caller's vector in place.
      quickSort(rooms, 0, rooms.size() - 1);

      // A header row (roomId -1) opens each category; rooms inside it stay ordered by id.
      for(int i = 0; i < rooms.size(); ++i) {
         RoomInfo roomItem = (RoomInfo)rooms.elementAt(i);
         byte category = roomItem.category;
         // Because rooms arrive sorted by category, a header is added once per category. For
         // example categories 0, 0, 1 give H0, room, room, H1, room.
         if(lastCategory < category) {
            this.entries.addElement(new RoomInfo((byte)-1, (byte)0, (byte)0, category));
            lastCategory = category;
         }

         int insertIndex;
         // Scans back to the first header or to a room whose id is not larger, so ids stay
         // ascending within the category. For example [H0, 5, 9] with 7 stops at 5 and gives [H0,
         // 5, 7, 9]. Index 0 is always the first header, so the scan never needs to reach it.
         for(insertIndex = this.entries.size() - 1; insertIndex > 0; --insertIndex) {
            RoomInfo existingItem = (RoomInfo)this.entries.elementAt(insertIndex);
            if(existingItem.id == -1 || existingItem.id <= roomItem.id) {
               break;
            }
         }

         this.entries.insertElementAt(roomItem, insertIndex + 1);
      }

      this.selectedIndex = 0;
      // Here the viewport is the full panelHeight, and the caption height differs from the one
      // updateLayout uses.
      GameCanvas.scroller.configure(DrawUtil.getInstance().panelX, DrawUtil.getInstance().panelY + 20, DrawUtil.getInstance().panelWidth, this.rowHeight, DrawUtil.getInstance().panelWidth, this.entries.size() * this.rowHeight, DrawUtil.getInstance().panelWidth, DrawUtil.getInstance().panelHeight, this.entries.size());
      DrawUtil.getInstance().setCaption("Phòng  " + gameName, GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 40, 1);
   }

   /**
    * A confirmed tap on the row that is already selected runs the left (select) command. Any other
    * tap only moves the selection.
    */
   public final void selectCell(int index, boolean isResponse) {
      if(isResponse && this.selectedIndex == index && this.leftCommand != null) {
         this.leftCommand.action.run();
      }

      this.selectedIndex = index;
   }

   // Sorts the rooms by category.
   private static void quickSort(Vector arr, int left, int right) {
      // Ranges of 0 or 1 elements return at once. The pivot is the last element's category.
      // leftPtr stops at the first category >= pivot, at the latest at the pivot itself, and
      // rightPtr stops at one <= pivot. Crossed pointers move the pivot to leftPtr and recurse on
      // both sides. The sort is not stable, so id order inside a category comes from setRooms'
      // insertion step.
      if(right - left > 0) {
         byte pivot = ((RoomInfo)arr.elementAt(right)).category;
         int leftPtr = left - 1;
         int rightPtr = right;

         while(true) {
            if(((RoomInfo)arr.elementAt(++leftPtr)).category >= pivot) {
               while(rightPtr > 0) {
                  --rightPtr;
                  if(((RoomInfo)arr.elementAt(rightPtr)).category <= pivot) {
                     break;
                  }
               }

               if(leftPtr >= rightPtr) {
                  swapElements(arr, leftPtr, right);
                  quickSort(arr, left, leftPtr - 1);
                  quickSort(arr, leftPtr + 1, right);
                  return;
               }

               swapElements(arr, leftPtr, rightPtr);
            }
         }
      }

   }

   private static void swapElements(Vector v, int i, int j) {
      Object temp = v.elementAt(j);
      v.setElementAt(v.elementAt(i), j);
      v.setElementAt(temp, i);
   }

   static {
      // The resource file stays open only while the icon and the 16-unit status frames load, and
      // is disposed before TableGridScreen loads its assets.
      PackedResources.open("/ongame.av");
      roomIcon = PackedResources.loadImage("room");
      statusIcons = SpriteSheet.load("stat", 16 * SoftKeyScreen.scale, 16 * SoftKeyScreen.scale);
      PackedResources.dispose();
      TableGridScreen.loadAssets();
   }
}
