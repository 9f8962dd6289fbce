/*
 * Maps objects by identity to Int values, using two parallel arrays kept sorted by
 * System.identityHashCode so that lookups are binary searches. put inserts or replaces through
 * findIndex, whose negative result encodes the insertion point, and the arrays double in size when
 * full. Keys with equal identity hashes sit next to each other and are told apart with ===.
 */
package talnolor

class IdentityIntMap {
  /**
   * keys[0 until size] are ascending by identity hash and values[i] belongs to keys[i]; slots at
   * or past size are unused.
   */
  var keys = arrayOfNulls<Any>(4)
  var values = IntArray(4)
  var size = 0

  /**
   * Returns the previous value when the key is present, otherwise inserts it and returns -1.
   */
  fun put(value: Int, key: Any): Int {
    var index = if (size > 0) findIndex(key) else -1
    if (index >= 0) {
      val old = values[index]
      values[index] = value
      return old
    }

    // Decodes the insertion point, e.g. -3 becomes 2; an empty map skips the search, so -1 becomes
    // 0.
    index = -index - 1

    // When full, the copy into double-size arrays leaves the gap at index in the same pass.
    if (size == keys.size) {
      val newKeys = arrayOfNulls<Any>(keys.size * 2)
      val newValues = IntArray(keys.size * 2)

      keys.copyInto(newKeys, index + 1, index, size)
      values.copyInto(newValues, index + 1, index, size)

      keys.copyInto(newKeys, 0, 0, index)
      values.copyInto(newValues, 0, 0, index)

      keys = newKeys
      values = newValues
    } else {
      // Shifts the tail right by one to open slot index.
      keys.copyInto(keys, index + 1, index, size)
      values.copyInto(values, index + 1, index, size)
    }

    keys[index] = key
    values[index] = value
    size++
    return -1
  }

  /**
   * Returns the key's index, or -(insertion point)-1. On a hash match it scans the equal-hash run
   * both ways; if the key is absent, i ends just past the run, so a new key goes after its
   * hash-equal neighbours.
   */
  private fun findIndex(key: Any): Int {
    val hash = System.identityHashCode(key)
    val keys = keys

    var low = 0
    var high = size - 1
    while (low <= high) {
      val mid = (low + high).ushr(1)
      val _hash = System.identityHashCode(keys[mid])
      if (_hash < hash) {
        low = mid + 1
      } else if (_hash > hash) {
        high = mid - 1
      } else {
        if (keys[mid] === key) {
          return mid
        }

        var i = mid - 1
        while (i >= 0) {
          if (keys[i] === key) {
            return i
          } else if (System.identityHashCode(keys[i]) != hash) {
            break
          }
          i--
        }

        i = mid + 1
        while (i < size) {
          if (keys[i] === key) {
            return i
          } else if (System.identityHashCode(keys[i]) != hash) {
            break
          }
          i++
        }

        return -i - 1
      }
    }
    return -(low + 1)
  }
}
