/*
 * Checks by reflection that the generated R resource ids keep a fixed layout. Every nested class
 * except styleable must hold ids that share one type byte under the package byte 0x7f, with entry
 * numbers running from 0 upward without gaps. Each styleable int array must ascend strictly. Each
 * styleable int index must map one-to-one onto a slot of the longest array whose name prefixes it.
 * The id in that slot must match the named attribute in R.attr or in the framework table.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest
{
  // The framework's attribute ids, which the android_ indexes select
  private static final String FRAMEWORK_ATTRIBUTES = "icon=0x01010002 enabled=0x0101000e windowAnimationStyle=0x010100ae"
    + " gravity=0x010100af layout_gravity=0x010100b3 id=0x010100d0 focusable=0x010100da checked=0x01010106"
    + " maxWidth=0x0101011f itemTextAppearance=0x0101012c horizontalDivider=0x0101012d verticalDivider=0x0101012e"
    + " headerBackground=0x0101012f itemBackground=0x01010130 itemIconDisabledAlpha=0x01010131 minWidth=0x0101013f"
    + " minHeight=0x01010140 dropDownSelector=0x01010175 popupBackground=0x01010176 visible=0x01010194"
    + " menuCategory=0x010101de orderInCategory=0x010101df checkableBehavior=0x010101e0 title=0x010101e1"
    + " titleCondensed=0x010101e2 alphabeticShortcut=0x010101e3 numericShortcut=0x010101e4 checkable=0x010101e5"
    + " inputType=0x01010220 dropDownWidth=0x01010262 imeOptions=0x01010264 onClick=0x0101026f"
    + " dropDownHorizontalOffset=0x010102ac dropDownVerticalOffset=0x010102ad preserveIconSpacing=0x01010435";

  @Test
  public void eachTypeNumbersItsIdsWithOwnTypeByteAndNoGap() throws Exception
  {
    Set<Integer> typeBytes = new HashSet<Integer>();
    for (Class<?> type : R.class.getClasses())
    {
      if (type == R.styleable.class)
        continue;
      Field[] fields = type.getFields();
      int[] entries = new int[fields.length];
      // The upper 16 bits hold the package and type bytes; a class with no fields would throw
      // here.
      int typeByte = fields[0].getInt(null) >>> 16;
      for (int i = 0; i < fields.length; i++)
      {
        int id = fields[i].getInt(null);
        assertEquals(type.getSimpleName() + "." + fields[i].getName(), typeByte, id >>> 16);
        // Keeps only the low 16-bit entry number: 2131099726 is 0x7f06004e, which gives type
        // 0x7f06 and entry 78.
        entries[i] = id & 0xffff;
      }
      assertEquals(0x7f, typeByte >>> 8);
      assertTrue(type.getSimpleName() + " shares its type byte", typeBytes.add(typeByte));
      Arrays.sort(entries);
      // After sorting, entry i must equal i, so the entries are exactly 0 to n-1 with no gap or
      // duplicate.
      for (int i = 0; i < entries.length; i++)
        assertEquals(type.getSimpleName() + " entry", i, entries[i]);
    }
    assertEquals(14, typeBytes.size());
    assertEquals(2131099726, R.string.Play);
  }

  @Test
  public void eachStyleableIndexSelectsItsAttributeOnce() throws Exception
  {
    Map<String, int[]> sets = new HashMap<String, int[]>();
    Map<String, boolean[]> used = new HashMap<String, boolean[]>();
    for (Field field : R.styleable.class.getFields())
      if (field.getType() == int[].class)
      {
        int[] set = (int[]) field.get(null);
        // Strict ascent also rules out a repeated id within one array.
        for (int i = 1; i < set.length; i++)
          assertTrue(field.getName() + " ascends", set[i - 1] < set[i]);
        sets.put(field.getName(), set);
        used.put(field.getName(), new boolean[set.length]);
      }
    Map<String, Integer> frameworkIds = new HashMap<String, Integer>();
    for (String pair : FRAMEWORK_ATTRIBUTES.split(" "))
      frameworkIds.put("android_" + pair.split("=")[0], Integer.decode(pair.split("=")[1]));
    for (Field field : R.styleable.class.getFields())
    {
      if (field.getType() != int.class)
        continue;
      String name = field.getName(), set = null;
      // Takes the longest matching set name, so an index under a set whose name extends another
      // set's name is not credited to the shorter one.
      for (String candidate : sets.keySet())
        if (name.startsWith(candidate + "_") && (set == null || candidate.length() > set.length()))
          set = candidate;
      assertNotNull(name + " has no set", set);
      int index = field.getInt(null);
      String attribute = name.substring(set.length() + 1);
      assertTrue(name + " lies outside its set", index >= 0 && index < sets.get(set).length);
      // Marking slots here, together with the final sweep, makes indexes and slots correspond one
      // to one.
      assertTrue(name + " selects a slot twice", !used.get(set)[index]);
      used.get(set)[index] = true;
      int id = sets.get(set)[index];
      if (attribute.startsWith("android_"))
        assertEquals(name, frameworkIds.get(attribute), Integer.valueOf(id));
      else
        assertEquals(name, R.attr.class.getField(attribute).getInt(null), id);
    }
    for (Map.Entry<String, boolean[]> set : used.entrySet())
      for (boolean slot : set.getValue())
        assertTrue(set.getKey() + " has a slot no index selects", slot);
  }
}
