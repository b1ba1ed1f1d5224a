/*
 * Static helpers for whole-degree trigonometry, integer distance, randomness, record storage and
 * image handling. The trig functions read 91-entry tables indexed by degrees 0 to 90 and fold any
 * other quadrant onto them. The cos table and the tan table are filled only by initTables, so it
 * must run before cos or atan2 is called. Records are kept as a single record per store, with
 * every bit of every byte inverted on save and again on load.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameUtil {

  public static Random random = new Random();
  // Các mảng lookup tránh floating point
  private static short[] sinTable = {
      0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265,
      282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527,
      543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749,
      761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912,
      920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
      1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
  };
  /**
   * Mirror of sinTable, filled by initTables: entry i holds sinTable[90 - i].
   */
  private static short[] cosTable;
  /**
   * Entry i is sinTable[i] shifted left 10 bits and divided by cosTable[i]; entry 90 is
   * Integer.MAX_VALUE because cosTable[90] is 0, so every value atan2 looks up finds an entry.
   */
  private static int[] tanTable;

  // Khởi tạo bảng cos và tan
  public static void initTables() {
    cosTable = new short[91];
    tanTable = new int[91];
    for (int i = 0; i <= 90; i++) {
      cosTable[i] = sinTable[90 - i];
      if (cosTable[i] == 0)
        tanTable[i] = Integer.MAX_VALUE;
      else
        tanTable[i] = (sinTable[i] << 10) / cosTable[i];
    }
  }

  // Hàm sin
  public static final int sin(int degree) {
    // normalizeAngle corrects by only one turn, so the branches below stay inside the table only
    // for inputs from -360 to 719. Example: sin(200) takes the third branch and returns
    // -sinTable[20], which is -350.
    degree = normalizeAngle(degree);
    if (degree >= 0 && degree < 90) {
      return sinTable[degree];
    } else if (degree >= 90 && degree < 180) {
      return sinTable[180 - degree];
    } else if (degree >= 180 && degree < 270) {
      return -sinTable[degree - 180];
    }
    return -sinTable[360 - degree];
  }

  // Hàm cos
  public static final int cos(int degree) {
    // Example: cos(100) returns -cosTable[80], which is -sinTable[10], or -178.
    degree = normalizeAngle(degree);
    if (degree >= 0 && degree < 90) {
      return cosTable[degree];
    } else if (degree >= 90 && degree < 180) {
      return -cosTable[180 - degree];
    } else if (degree >= 180 && degree < 270) {
      return -cosTable[degree - 180];
    }
    return cosTable[360 - degree];
  }

  // Hàm arctan2
  public static final int atan2(int x, int y) {
    int result;
    if (x != 0) {
      int tanVal = Math.abs((y << 10) / x);
      int tempResult = 0;
      boolean found = false;
      for (int i = 0; i <= 90; i++) {
        if (tanTable[i] >= tanVal) {
          tempResult = i;
          found = true;
          break;
        }
      }
      if (!found) {
        tempResult = 0;
      }
      result = tempResult;
      if (y >= 0 && x < 0) {
        result = 180 - result;
      }
      if (y < 0 && x < 0) {
        result += 180;
      }
      if (y < 0 && x >= 0) {
        result = 360 - result;
      }
    } else {
      // When x is 0, a positive y gives 90; zero or negative y gives 270.
      result = y > 0 ? 90 : 270;
    }
    return result;
  }

  // Chuẩn hóa góc
  public static final int normalizeAngle(int degree) {
    if (degree >= 360) {
      degree -= 360;
    }
    if (degree < 0) {
      degree += 360;
    }
    return degree;
  }

  // Các hàm tiện ích ngẫu nhiên
  public static int randomMod(int limit) {
    // The remainder keeps the sign of nextInt(), so the result lies between -(limit - 1) and limit
    // - 1.
    return random.nextInt() % limit;
  }

  public static int randomBelow(int limit) {
    // Result is from 0 to limit - 1; limit must be positive.
    return random.nextInt(limit);
  }

  public static int pickRandom(int a, int b) {
    return random.nextInt(2) == 0 ? a : b;
  }

  // Tính giá trị tuyệt đối
  public static int abs(int a) {
    return a >= 0 ? a : -a;
  }

  // Tính khoảng cách
  public static int distance(int x1, int y1, int x2, int y2) {
    // Integer square root by Newton's method, stopping once a step changes the guess by at most 1,
    // so the result can be one off. Example: (0,0) to (3,4) gives v = 25, and the guesses 13, 7,
    // 5, 5 return 5.
    int v = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    // Covers identical points, and a sum of squares that wraps negative for very large
    // coordinates.
    if (v <= 0) {
      return 0;
    }
    int ret = ((v) + 1) / 2;
    int prev;
    do {
      prev = ret;
      ret = (ret + v / ret) / 2;
    } while (Math.abs(prev - ret) > 1);
    return ret;
  }

  // XOR mảng byte với 0xFF
  private static byte[] xorBytes(byte[] data) {
    // Works in place, so the caller's array is changed too; applying it twice restores the bytes.
    if (data != null) {
      for (int i = 0; i < data.length; i++) {
        data[i] = (byte) (data[i] ^ 255);
      }
      return data;
    }
    return data;
  }

  // Lưu record
  public static void saveRecord(String recordName, byte[] data) throws Exception {
    // data is inverted in place and stays inverted after the save returns. A null array throws
    // when its length is read, and the finally block still closes the store.
    byte[] encryptedData = xorBytes(data);
    RecordStore recordStore = RecordStore.openRecordStore(recordName, true);
    try {
      // The store holds one record, which has id 1 once it has been added.
      if (recordStore.getNumRecords() > 0) {
        recordStore.setRecord(1, encryptedData, 0, encryptedData.length);
      } else {
        recordStore.addRecord(encryptedData, 0, encryptedData.length);
      }
    } finally {
      recordStore.closeRecordStore();
    }
  }

  // Tải record
  public static byte[] loadRecord(String recordName) {
    RecordStore recordStore = null;
    try {
      // Opens without creating, so a store that was never saved makes this return null. Any
      // failure closes the store if it was opened and returns null.
      recordStore = RecordStore.openRecordStore(recordName, false);
      byte[] data = recordStore.getRecord(1);
      recordStore.closeRecordStore();
      return xorBytes(data);
    } catch (Exception e) {
      try {
        if (recordStore != null) recordStore.closeRecordStore();
      } catch (Exception ex) {
      }
      return null;
    }
  }

  // Cắt hình ảnh
  public static Image cropImage(int x, int y, int width, int height, Image img) {
    int[] buffer = new int[width * height];
    // Copies the width-by-height block at (x, y) into a new image that keeps its alpha.
    img.getRGB(buffer, 0, width, x, y, width, height);
    return Image.createRGBImage(buffer, width, height, true);
  }

  // Tạo hình ảnh từ mảng byte
  public static Image createImage(byte[] bytes) {
    return Image.createImage(bytes, 0, bytes.length);
  }

  // Nối hai mảng byte rồi tạo hình ảnh
  public static Image concatImage(byte[] img1, byte[] img2) {
    // The two arrays are joined and decoded as a single image, so neither part has to be a valid
    // image on its own.
    byte[] img3 = new byte[img1.length + img2.length];
    System.arraycopy(img1, 0, img3, 0, img1.length);
    System.arraycopy(img2, 0, img3, img1.length, img2.length);
    return Image.createImage(img3, 0, img3.length);
  }

  // Thay thế màu trong hình ảnh
  public static Image replaceColorWithWhite(Image img) {
    int width = img.getWidth();
    int height = img.getHeight();
    int[] buffer = new int[width * height];
    img.getRGB(buffer, 0, width, 0, 0, width, height);
    for (int i = 0; i < buffer.length; i++) {
      // Only pixels exactly equal to this ARGB value are replaced; all other pixels, alpha
      // included, are kept.
      if (buffer[i] == -65315) {
        buffer[i] = 16777215;
      }
    }
    return Image.createRGBImage(buffer, width, height, true);
  }
}
