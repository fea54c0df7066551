/*
 * Checks a Gson type adapter factory built for Foo and SameHash. The tests write and read public
 * fields of primitive, char, String and List types, handle null values and null instances, and
 * keep apart field names with equal hash codes.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

public class RuntimeTypeAdapterFactoryTest {

	public static class Foo {
		public int a;
		public String b;
		public List<Integer> c;
		public long d;
		public boolean e;
		public short s;
		public char ch;
		public byte by;
	}

	// "Aa" and "BB" share the hash 2112.
	public static class SameHash {
		public int Aa;
		public int BB;
	}

	/**
	 * The factory receives the classes it handles up front, and one Gson instance serves every
	 * test.
	 */
	private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new RuntimeTypeAdapterFactory(List.of(Foo.class, SameHash.class))).create();

	@Test
	void writesAndReadsPublicFields() {
		Foo foo = new Foo();
		foo.a = 1;
		foo.b = "x";
		foo.c = List.of(1, 2);
		foo.d = 5;
		foo.e = true;
		foo.s = 300;
		foo.ch = 'q';
		foo.by = -2;
		// Both sides are parsed before comparing, so field order in the output does not matter.
		assertEquals(JsonParser.parseString("{\"a\":1,\"b\":\"x\",\"c\":[1,2],\"d\":5,\"e\":true,\"s\":300,\"ch\":\"q\",\"by\":-2}"),
				JsonParser.parseString(gson.toJson(foo)));
		foo.b = null;
		foo.c = null;
		// With b set to null, the output leaves out the "b" key entirely.
		assertFalse(gson.toJson(foo).contains("\"b\""));

		// zz has no matching field and must not stop the rest of the object from being read.
		Foo read = gson.fromJson("{\"a\":3,\"b\":\"y\",\"c\":[7],\"zz\":1,\"s\":-4,\"ch\":\"z\",\"by\":5}", Foo.class);
		assertEquals(3, read.a);
		assertEquals("y", read.b);
		assertEquals(List.of(7), read.c);
		assertEquals(-4, read.s);
		assertEquals('z', read.ch);
		assertEquals(5, read.by);
	}

	@Test
	void nullInstancesAndStrings() {
		Type listType = new TypeToken<List<SameHash>>() {}.getType();
		// A null element is written as null and read back as null in both directions.
		assertEquals("[null]", gson.toJson(Collections.singletonList(null), listType));
		assertEquals(Collections.singletonList(null), gson.fromJson("[null]", listType));
		assertNull(gson.fromJson("{\"b\":null,\"a\":2}", Foo.class).b);
	}

	@Test
	void namesSharingAHash() {
		SameHash value = new SameHash();
		value.Aa = 1;
		value.BB = 2;
		assertEquals(JsonParser.parseString("{\"Aa\":1,\"BB\":2}"), JsonParser.parseString(gson.toJson(value)));
		// The fields arrive in reverse order and must still land in the fields with matching
		// names.
		SameHash read = gson.fromJson("{\"BB\":4,\"Aa\":3}", SameHash.class);
		assertEquals(3, read.Aa);
		assertEquals(4, read.BB);
	}
}
