/*
 * Maps numeric type codes to SpriteType: 3 army, 4, 8 and 9 cimelia, 5 officer, 6 rank, 7
 * position; 1, 2 and every other code give other.
 */
package app.image;

public class ImageTypes
{
  public static SpriteType fromCode(int code)
  {
    switch (code)
    {
    case 1: 
      return SpriteType.other;
    case 2: 
      return SpriteType.other;
    case 3: 
      return SpriteType.army;
    case 4: 
      return SpriteType.cimelia;
    case 6: 
      return SpriteType.rank;
    case 5: 
      return SpriteType.officer;
    case 7: 
      return SpriteType.position;
    case 8: 
      return SpriteType.cimelia;
    case 9: 
      return SpriteType.cimelia;
    }
    return SpriteType.other;
  }
}
