/*
 * Reads a static field of a nested R class by reflection and prints it, expanding int arrays.
 */
import java.util.Arrays;

// Resolves a resource by type and name, as a caller of R does: java -cp target/classes examples/ResourceId.java string Play
public class ResourceId
{
  public static void main(String[] args) throws Exception
  {
    // Passing null to get works because the field is static.
    Object value = Class.forName("com.google.android.gms.R$" + args[0]).getField(args[1]).get(null);
    System.out.println(value instanceof int[] ? Arrays.toString((int[]) value) : value);
  }
}
