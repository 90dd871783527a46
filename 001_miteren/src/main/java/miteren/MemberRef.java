/*
 * Immutable description of a field or method handle target: kind tag, owner, name, descriptor and
 * interface flag. ClassBuilder turns it into handle entries and folds its hash into the
 * bootstrap-method lookup.
 */
package miteren;

public final class MemberRef
{
   public final boolean isInterface;
   public final String descriptor;
   public final int tag;
   public final String owner;
   public final String name;
   
   public MemberRef(int kind, String owner, String name, String descriptor, boolean isInterface)
   {
      tag = kind;
      this.owner = owner;
      this.name = name;
      this.descriptor = descriptor;
      this.isInterface = isInterface;
   }
   
   @Override
   public final String toString()
   {
      return owner + '.' + name + descriptor + " (" + tag + (isInterface ? " itf" : "") + ')';
   }
   
   @Override
   public final int hashCode()
   {
      // Sums the tag, 64 for interface targets, and the product of the three string hashes.
      return tag + (isInterface ? 64 : 0) + owner.hashCode() * name.hashCode() * descriptor.hashCode();
   }
   
   @Override
   public final boolean equals(Object other)
   {
      if(other == this) {
         return true;
      }
      if((other instanceof MemberRef))
      {
         MemberRef ref = (MemberRef)other;
         // Equal only when tag, interface flag, owner, name and descriptor all match; any other
         // type is unequal.
         return (tag != ref.tag) || (isInterface != ref.isInterface) || (!owner.equals(ref.owner)) || (!name.equals(ref.name)) || (!descriptor.equals(ref.descriptor)) ? false : true;
      }
      return false;
   }
}
